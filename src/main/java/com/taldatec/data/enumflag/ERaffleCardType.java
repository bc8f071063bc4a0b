/*
 * Numbers the three card-draw pools 1 to 3 and maps a code back to its pool, giving null when no
 * pool carries that code.
 */
package com.taldatec.data.enumflag;

public enum ERaffleCardType {
	
	Normal(1),//普通
	Elite(2), //精英
	School(3),//门派
;
	private final int value;
	
	ERaffleCardType(int value){
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
	
	public static ERaffleCardType valueOf(int value) {
		 for (ERaffleCardType type : values())
         {
             if (type.value == value)
                 return type;
         }
         return null;
	}
}
