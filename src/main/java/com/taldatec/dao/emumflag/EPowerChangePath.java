/*
 * Wraps a fixed subset of EPlayType, one constant per wrapped play type, so code that records a
 * power change can only name these eleven causes; getPlayType returns the wrapped value.
 */
package com.taldatec.dao.emumflag;

public enum EPowerChangePath {

	GM(EPlayType.GM),
	MainCardLevelUp(EPlayType.MainCardLevelUp),
	NormalChapter(EPlayType.NormalChapter),
	LegendChapter(EPlayType.LegendChapter),
	ActivityChapter(EPlayType.ActivityChapter),
	TowerChapter(EPlayType.TowerChapter),
	TowerEliteChapter(EPlayType.TowerEliteChapter),
	RobChapter(EPlayType.RobChapter),
	ArenaChapter(EPlayType.ArenaChapter),
	FairyPalaceChapter(EPlayType.FairyPalaceChapter),
	Recover(EPlayType.Recover);

	/**
	 * The link to EPlayType comes from this field, not from the matching constant names, so
	 * renaming either side keeps the mapping intact.
	 */
	private final EPlayType playType;

	private EPowerChangePath(EPlayType playType) {
		this.playType = playType;
	}

	public EPlayType getPlayType() {
		return playType;
	}

}
