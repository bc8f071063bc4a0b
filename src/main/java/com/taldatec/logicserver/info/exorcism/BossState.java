package com.taldatec.logicserver.info.exorcism;

/**
 * States are kept as a set, so one boss can be shared, then killed or expired, all at once.
 */
enum BossState
{
	/** 已发现没有分享 */
	FINDED,
	/** 分享给好友 */
	SHARED_FRIENDS,
	/** 分享给战盟 */
	SHARED_GANG,
	/** 被击杀了 */
	KILLED,
	/** 逃脱了 */
	EXPIRED
}
