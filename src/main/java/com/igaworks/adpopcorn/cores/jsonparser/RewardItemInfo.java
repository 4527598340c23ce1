package com.igaworks.adpopcorn.cores.jsonparser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reward item of a campaign (an entry of its Items), Parcelable so a list of them can travel
 * to the bridge pages as the "rewardItem" extra. Quantity is optional and stays null when absent.
 */
public class RewardItemInfo implements Parcelable {

	private String imageUrl;
	private String name;
	private String itemKey;
	private String quantity;

	public RewardItemInfo() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; a new field must go at the
	 * same place in both.
	 */
	private RewardItemInfo(Parcel in) {
		imageUrl = in.readString();
		name = in.readString();
		itemKey = in.readString();
		quantity = in.readString();
	}

	public String getImageUrl(){return imageUrl;}
	public void setImageUrl(String imageUrl){this.imageUrl = imageUrl;}
	public String getName(){return name;}
	public void setName(String name){this.name = name;}
	public void setItemKey(String itemKey){this.itemKey = itemKey;}
	public String getQuantity(){return quantity;}
	public void setQuantity(String quantity){this.quantity = quantity;}

	@Override
	public int describeContents() {
		// No file descriptors among the fields, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString and readString keep null, so an absent quantity comes back null.
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeString(itemKey);
		dest.writeString(quantity);
	}

	public static final Parcelable.Creator<RewardItemInfo> CREATOR = new Parcelable.Creator<RewardItemInfo>() {
		@Override
		public RewardItemInfo createFromParcel(Parcel in) {
			return new RewardItemInfo(in);
		}

		@Override
		public RewardItemInfo[] newArray(int size) {
			return new RewardItemInfo[size];
		}
	};
}
