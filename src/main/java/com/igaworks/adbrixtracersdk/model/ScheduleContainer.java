package com.igaworks.adbrixtracersdk.model;

/**
 * The schedule the server answers, with the checksum the next schedule request sends back.
 */
public class ScheduleContainer {
	/**
	 * Stored as received and never parsed here.
	 */
	private String checkSum;
	private Schedule schedule;

	public ScheduleContainer(String checkSum, Schedule schedule) {
		this.checkSum = checkSum;
		this.schedule = schedule;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public Schedule getSchedule() {
		return schedule;
	}
}
