/*
 * Each constant pairs a stored integer code with two readings of the current date, each taken from
 * a fresh Calendar. getTimeByTimeType gives a position inside a period, and getTimeTypeValue gives
 * which week, month or year that period is. valueOf(int) maps a stored code back to its constant.
 */
package com.taldatec.data.enumflag;

import java.util.Calendar;

public enum ETimeType {
	/**
	 * Code -1, with both readings fixed at 0.
	 */
	None(-1){
		@Override
		public int getTimeByTimeType() {
			return 0;
		}
		@Override
		public int getTimeTypeValue() {
			return 0;
		}
	},
	Day_In_Week(1){
		@Override
		public int getTimeByTimeType() {
			int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			// Calendar counts Sunday as 1 through Saturday as 7, so this shifts Monday to 1 and
			// turns Sunday's 0 into 7.
			return (day-1) > 0 ? day-1 : 7;
		}
		@Override
		public int getTimeTypeValue() {
			Calendar cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			return cal.get(Calendar.WEEK_OF_YEAR);
		}
	},
	
	Day_In_Month(2){
		@Override
		public int getTimeByTimeType() {
			return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
		@Override
		public int getTimeTypeValue() {
			// This is zero-based, so January gives 0, unlike Month_In_Year.
			return Calendar.getInstance().get(Calendar.MONTH);
		}
	},
	
	Day_In_Year(3){
		@Override
		public int getTimeByTimeType() {
			return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		}
		@Override
		public int getTimeTypeValue() {
			return Calendar.getInstance().get(Calendar.YEAR);
		}
	},
	
	Week_In_Year(4){
		@Override
		public int getTimeByTimeType() {
			return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
		}
		@Override
		public int getTimeTypeValue() {
			return Calendar.getInstance().get(Calendar.YEAR);
		}
	},
	
	Month_In_Year(5){
		@Override
		public int getTimeByTimeType() {
			return Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		@Override
		public int getTimeTypeValue() {
			return Calendar.getInstance().get(Calendar.YEAR);
		}
	};
	
	
	private final int value;

	private ETimeType(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	public abstract int getTimeByTimeType();
	public abstract int getTimeTypeValue();

	/**
	 * Returns null when no constant has the code.
	 */
	public static ETimeType valueOf(int value) {
		for (ETimeType type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}
	
}
