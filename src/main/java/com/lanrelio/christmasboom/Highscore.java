/*
 * Keeps a ten-entry table of name, score and ball count in descending score order. initialize
 * loads the table from the engine's shared preferences, and commit writes all of it back after
 * each insertion. initialize must run before isHighscore, addScore or anything that reads list.
 */
package com.lanrelio.christmasboom;

import android.content.SharedPreferences;

import com.lanrelio.awengine.AwEngine;

import java.util.ArrayList;

public class Highscore {
	static class Entry {
		public String name;
		public int score;
		public int balls;
	}
	
	public static ArrayList<Entry> list;
	
	public static void initialize() {
		list = new ArrayList<Entry>();
		for(int i = 0; i < 10; i++) {
			String ia = Integer.toString(i);
			Entry entry = new Entry();
			entry.name = AwEngine.preferences.getString("strHighscoreName" + ia, "-");
			entry.score = AwEngine.preferences.getInt("iHighscoreScore" + ia, 0);
			entry.balls = AwEngine.preferences.getInt("iHighscoreBalls" + ia, 0);
			list.add(entry);
		}
	}
	
	public static boolean isHighscore(int score) {
		// Compares against the tenth and lowest entry, so a score equal to it does not qualify.
		return list.get(9).score < score;
	}
	
	private static void commit() {
		SharedPreferences.Editor editor = AwEngine.preferences.edit();
		for(int i = 0; i < 10; i++) {
			String ia = Integer.toString(i);
			Entry entry = list.get(i);
			editor.putString("strHighscoreName" + ia, entry.name);
			editor.putInt("iHighscoreScore" + ia, entry.score);
			editor.putInt("iHighscoreBalls" + ia, entry.balls);
		}
		editor.commit();
	}
	
	public static void addScore(String name, int score, int balls) {
		int where = -1;
		for(int i = 0; i < 10; i++) {
			Entry entry = list.get(i);
			// The strict comparison places a new score after any existing equal scores.
			if(entry.score < score) {
				where = i;
				break;
			}
		}
		if(where != -1) {
			Entry entry = new Entry();
			entry.name = name;
			entry.score = score;
			entry.balls = balls;
			list.add(where, entry);
			// Dropping index 10 trims the list back to ten entries.
			list.remove(10);
			commit();
		}
	}
	
	public static void terminate() {
		;
	}
}
