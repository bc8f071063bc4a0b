/*
 * Declares the card raffle entry point, taking draw type, draw count and school selector.
 */
package com.taldatec.logicserver.modular.rafflecard;

import com.taldatec.data.enumflag.ERaffleCardType;

import java.util.List;

public interface IRaffleCardModular {
  public List<RaffleCardModular.RaffResult> raffleCard(ERaffleCardType raffleCardType, int times, int school);
}
