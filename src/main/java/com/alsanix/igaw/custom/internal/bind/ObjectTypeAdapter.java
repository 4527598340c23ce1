/*
 * Converts JSON into untyped Java trees and back, and is registered with Gson through a factory
 * that claims only the declared type Object. Reading walks the token stream recursively, building
 * nested lists and maps as it goes. Writing hands each value to the adapter Gson resolves for that
 * value's runtime class.
 */
package com.alsanix.igaw.custom.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 단순한 자바 객체 ({@link Map}, {@link List}, {@link String},
 * {@link Double}, {@link Boolean}, {@code null})로 이루어진 JSON 값을 변환한다.<br><br>
 *
 * 숫자는 {@link Double}로 읽힌다.<br>
 * 쓸 때 {@link Object} 자체의 어댑터만 있는 값은 빈 객체로 기록된다.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
  /**
   * Returns null for every type but Object itself, so Gson moves on to its other factories; a
   * field declared as Number or Map never gets this adapter.
   */
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      if (type.getRawType() == Object.class) {
        return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
      }
      return null;
    }
  };
 
  /**
   * Kept so that write can look up adapters by runtime class.
   */
  private final Gson gson;
 
  private ObjectTypeAdapter(Gson gson) {
    this.gson = gson;
  }
 
  @Override
  public Object read(JsonReader in) throws IOException {
	
    JsonToken token = in.peek();
    
    switch (token) {
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();
        in.beginArray();
        while (in.hasNext()) {
          list.add(read(in));
        }
        in.endArray();
        return list;
 
      case BEGIN_OBJECT:
        // LinkedTreeMap keeps members in the order they were read; a repeated name overwrites the
        // earlier value.
        Map<String, Object> map = new LinkedTreeMap<String, Object>();
        in.beginObject();
        while (in.hasNext()) {
          map.put(in.nextName(), read(in));
        }
        in.endObject();
        return map;
 
      case STRING:
        return in.nextString();

      case NUMBER:
        return in.nextDouble();

      case BOOLEAN:
        return in.nextBoolean();
 
      case NULL:
        in.nextNull();
        return null;

      // Reached for END_ARRAY, END_OBJECT, NAME or END_DOCUMENT, none of which can start a value.
      default:
        throw new IllegalStateException();
    }
  }
 
  @SuppressWarnings("unchecked")
  @Override public void write(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
 
    // The adapter is chosen by runtime class, so a List value is written with Gson's collection
    // adapter rather than this one.
    TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
    // A bare new Object() resolves back to this adapter, and calling its write on the same value
    // would recurse without end, so {} is written instead.
    if (typeAdapter instanceof ObjectTypeAdapter) {
      out.beginObject();
      out.endObject();
      return;
    }
 
    typeAdapter.write(out, value);
  }
}
