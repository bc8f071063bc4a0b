/*
 * Definition row pairing a league log ID with its log text.
 */
package com.taldatec.data.leaguelogdef;

import com.taldatec.data.BaseDefData;

public class LeagueLogDefData extends BaseDefData{
	public int ID;
	public String LogText;
}
