/*
 * Holds one rolled shop slot and converts it to and from the protobuf form that
 * RoleSpecialShopInfo stores in its bean.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.protocol.Blob;

class ShopGoodsData {
	/**
	 * Id of the special goods definition, used for price and currency; goodsType and goodsId hold
	 * the reward actually rolled, which differs for drop groups.
	 */
	public int shopGoodsId;
	public boolean bought;
	
	public EDropType goodsType;	//商品类型
	public int goodsId;			//商品ID
	
	ShopGoodsData(int shopGoodsId, boolean bought, EDropType goodsType, int goodsId) {
		this.shopGoodsId = shopGoodsId;
		this.bought = bought;
		this.goodsType = goodsType;
		this.goodsId = goodsId;
	}
	
	ShopGoodsData(Blob.ShopGoodsDataProto proto) throws Exception {
		this.shopGoodsId = proto.getShopGoodsId();
		// build writes 1 or 0, and any positive stored value reads back as bought.
		this.bought = proto.getBought() > 0;
		this.goodsType = EDropType.valueOf(proto.getGoodsType());
		this.goodsId = proto.getGoodsId();
	}
	
	public Blob.ShopGoodsDataProto build() throws Exception {
		Blob.ShopGoodsDataProto.Builder builder = Blob.ShopGoodsDataProto.newBuilder();
		builder.setShopGoodsId(this.shopGoodsId);
		builder.setBought(this.bought ? 1 : 0);
		builder.setGoodsType(this.goodsType.getValue());
		builder.setGoodsId(this.goodsId);
		return builder.build();
	}
}
