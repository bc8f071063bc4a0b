/*
 * Builds robot players: a subclass implements initData, and callers fill a PlayerBuilder through
 * chained setters whose build() hands the builder to the enclosing producer's initData.
 */
package com.taldatec.logicserver.util.robot;

import com.taldatec.logicserver.GamePlayer;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 虚拟玩家构造器
 */
public abstract class AbstractRobotProducer {

	/**
	 * logger
	 */
	protected final static Logger logger = LoggerFactory
			.getLogger(GMProducer.class);

	/**
	 * 虚拟玩家ID计数器,从-1开始递减分配
	 */
	public static AtomicLong nextRobotId = new AtomicLong(0);

	/**
	 * 初始化数据
	 */
	protected abstract GamePlayer initData(PlayerBuilder owner);

	/**
	 * 构建角色参数
	 */
	public class PlayerBuilder {

		/**
		 * These are the defaults when a setter is not called; the no-argument constructor replaces
		 * this roleId.
		 */
		public long roleId = -1;
		public String roleName = "";
		public int dataId = -1;
		public int level = 1;
		public int advance = 0;
		public int movableGrain = 0;
		public int fastenGrain = 0;

		public GamePlayer player;

		public PlayerBuilder() {
			super();
			// The static counter is shared by every producer and starts at 0, so robots get -1, -2
			// and so on; the roleId constructor does not advance it.
			roleId = nextRobotId.decrementAndGet();
		}

		public PlayerBuilder(long roleId) {
			super();
			this.roleId = roleId;
		}

		public PlayerBuilder roleName(String roleName) {
			this.roleName = roleName;
			return this;
		}

		public PlayerBuilder cardAdvance(int advance) {
			this.advance = advance;
			return this;
		}

		public PlayerBuilder cardLevel(int cardLevel) {
			this.level = cardLevel;
			return this;
		}

		public PlayerBuilder gamePlayer(GamePlayer player) {
			this.player = player;
			return this;
		}

		public PlayerBuilder dataId(int dataId) {
			this.dataId = dataId;
			return this;
		}

		public PlayerBuilder movableGrain(int movableGrain) {
			this.movableGrain = movableGrain;
			return this;
		}

		public PlayerBuilder fastenGrain(int fastenGrain) {
			this.fastenGrain = fastenGrain;
			return this;
		}

		/**
		 * PlayerBuilder is an inner, non-static class, so it needs an enclosing producer instance;
		 * build returns whatever that instance's initData returns.
		 */
		public GamePlayer build() {
			return initData(this);
		}
	}

}
