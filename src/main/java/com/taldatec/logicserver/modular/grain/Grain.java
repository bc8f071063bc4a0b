/*
 * Wraps a GrainBean as a BasePojo; the two-argument constructor also keeps the GamePlayer it
 * belongs to, while the one-argument constructor leaves that reference null.
 */
package com.taldatec.logicserver.modular.grain;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.grain.GrainBean;
import com.taldatec.logicserver.GamePlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装数据库dbean的模型对象（粮草）
 */
public class Grain extends BasePojo<GrainBean>{

	private static final Logger logger = LoggerFactory.getLogger(Grain.class);
	
	private GamePlayer gamePlayer;
	
	public Grain(GrainBean baseBean) {
		super(baseBean);
	}
	
	public Grain(BaseBean baseBean, GamePlayer gamePlayer) {
		super(baseBean);
		this.gamePlayer = gamePlayer;
		
	}
}
