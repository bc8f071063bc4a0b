/*
 * One shop slot: the goods table id, the gang-wide bought count, and the resolved item type and
 * id. It converts to and from the Blob proto that GangShopInfo uses for persistence.
 */
package com.taldatec.logicserver.modular.gang.shop;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.protocol.Blob;

import java.util.concurrent.atomic.AtomicInteger;

class ShopGoodsData {
	public int shopGoodsId;
	/**
	 * Purchases increment this atomically. It returns to zero only when a refresh replaces the
	 * slot.
	 */
	public AtomicInteger bought;
	public EDropType goodsType;
	public int goodsId;

	ShopGoodsData(int shopGoodsId, int bought, EDropType goodsType, int goodsId) {
		this.shopGoodsId = shopGoodsId;
		this.bought = new AtomicInteger(bought);
		this.goodsType = goodsType;
		this.goodsId = goodsId;
	}

	/**
	 * Declared to throw. parse catches any failure for the whole list and logs it.
	 */
	ShopGoodsData(Blob.ShopGoodsDataProto in) throws Exception {
		this.shopGoodsId = in.getShopGoodsId();
		this.bought = new AtomicInteger(in.getBought());
		this.goodsType = EDropType.valueOf(in.getGoodsType());
		this.goodsId = in.getGoodsId();
	}

	public Blob.ShopGoodsDataProto build() throws Exception {
		Blob.ShopGoodsDataProto.Builder out = Blob.ShopGoodsDataProto.newBuilder();
		out.setShopGoodsId(shopGoodsId);
		out.setBought(bought.get());
		out.setGoodsType(goodsType.getValue());
		out.setGoodsId(goodsId);

		return out.build();
	}
}
