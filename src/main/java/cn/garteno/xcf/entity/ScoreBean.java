package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

/**
 * The user's points record: what each was earned for.
 */
public class ScoreBean extends XcfResponse {

	private List<Score> data;

	public List<Score> getData() {
		return data;
	}

	public static class Score {

		private String name;
		private String score;

		public String getName() {
			return name;
		}

		public String getScore() {
			return score;
		}
	}
}
