package com.zaldenix.core.manager;

/**
 * Holds the course pack chosen in the micro-class list for the pack screen.
 */
public class MobManager {
	private static MobManager instance;

	public int packid;
	public int ownerid;
	public String appId;
	public String desc;
	public double curPackPrice;
	public int CourseNum;

	public static synchronized MobManager Instance() {
		if (instance == null) {
			instance = new MobManager();
		}
		return instance;
	}
}
