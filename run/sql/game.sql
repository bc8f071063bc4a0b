-- Game database (schema `game`): one table per game DAO of serverDBDao.xml.
-- Column names equal the bean property names; loaded by run/sql/setup-db.sh.
SET NAMES utf8mb4;

-- OnlineStatDao: online player count per server (table name not fixed by the code)
DROP TABLE IF EXISTS `t_game_online_stat`;
CREATE TABLE `t_game_online_stat` (
  `server_id` BIGINT NOT NULL,
  `online_number` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`server_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_detail`;
CREATE TABLE `t_game_detail` (
  `gameAreaId` BIGINT NOT NULL,
  `type` TINYINT NOT NULL,
  `value` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`gameAreaId`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_gang`;
CREATE TABLE `t_game_gang` (
  `gangId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `name` VARCHAR(255) DEFAULT NULL,
  `flag` SMALLINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `bankroll` INT NOT NULL DEFAULT 0,
  `schedule` INT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `joinSetInfo` VARCHAR(255) DEFAULT NULL,
  `createTime` DATETIME DEFAULT NULL,
  `deleteTime` DATETIME DEFAULT NULL,
  `logs` MEDIUMBLOB DEFAULT NULL,
  `message` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`gangId`),
  KEY `idx_state` (`state`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_gang_apply`;
CREATE TABLE `t_game_gang_apply` (
  `roleId` BIGINT NOT NULL,
  `gangId` BIGINT NOT NULL,
  `applyTime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`gangId`, `roleId`),
  KEY `idx_roleId` (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_gang_chapter`;
CREATE TABLE `t_game_gang_chapter` (
  `gangId` BIGINT NOT NULL,
  `chapterId` INT NOT NULL,
  `killerId` BIGINT NOT NULL DEFAULT 0,
  `chapterInfo` MEDIUMBLOB DEFAULT NULL,
  `chapterHistory` MEDIUMBLOB DEFAULT NULL,
  `rewardReceived` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`gangId`, `chapterId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- one row per role; a member who leaves keeps the row with gangId -1 (GangManager loads those too)
DROP TABLE IF EXISTS `t_game_gang_member`;
CREATE TABLE `t_game_gang_member` (
  `roleId` BIGINT NOT NULL,
  `gangId` BIGINT NOT NULL DEFAULT 0,
  `duty` INT NOT NULL DEFAULT 0,
  `joinTime` DATETIME DEFAULT NULL,
  `todayHonor` INT NOT NULL DEFAULT 0,
  `totalHonor` INT NOT NULL DEFAULT 0,
  `todayMaxDamage` INT NOT NULL DEFAULT 0,
  `rewardInfo` MEDIUMBLOB DEFAULT NULL,
  `dailyBuyInfo` MEDIUMBLOB DEFAULT NULL,
  `stageRewardInfo` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`),
  KEY `idx_gangId` (`gangId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_gang_shop`;
CREATE TABLE `t_game_gang_shop` (
  `gangId` BIGINT NOT NULL,
  `tab` INT NOT NULL,
  `shopGoodsInfo` MEDIUMBLOB DEFAULT NULL,
  `lastRefreshTime` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`gangId`, `tab`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_gang_stage`;
CREATE TABLE `t_game_gang_stage` (
  `gangId` BIGINT NOT NULL,
  `currentStageId` INT NOT NULL DEFAULT 0,
  `maxStageId` INT NOT NULL DEFAULT 0,
  `maxPassStageId` INT NOT NULL DEFAULT 0,
  `stageResetType` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`gangId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_global_data`;
CREATE TABLE `t_game_global_data` (
  `dataType` INT NOT NULL,
  `updateTime` DATETIME DEFAULT NULL,
  `data` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`dataType`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_global_timer`;
CREATE TABLE `t_game_global_timer` (
  `globalTimerType` INT NOT NULL,
  `timer` DATETIME DEFAULT NULL,
  `updateTime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`globalTimerType`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role`;
CREATE TABLE `t_game_role` (
  `roleId` BIGINT NOT NULL,
  `userId` BIGINT NOT NULL DEFAULT 0,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleName` VARCHAR(255) DEFAULT NULL,
  `level` INT NOT NULL DEFAULT 0,
  `occupation` INT NOT NULL DEFAULT 0,
  `mainCardId` BIGINT NOT NULL DEFAULT 0,
  `fightNum` INT NOT NULL DEFAULT 0,
  `topPvpRank` INT NOT NULL DEFAULT 0,
  `totalRmb` INT NOT NULL DEFAULT 0,
  `totalOnline` BIGINT NOT NULL DEFAULT 0,
  `sceneId` INT NOT NULL DEFAULT 0,
  `roleX` FLOAT NOT NULL DEFAULT 0,
  `roleZ` FLOAT NOT NULL DEFAULT 0,
  `roleR` FLOAT NOT NULL DEFAULT 0,
  `isOnline` TINYINT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `createTime` DATETIME DEFAULT NULL,
  `lastLoginTime` DATETIME DEFAULT NULL,
  `lastLogoutTime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`roleId`),
  KEY `idx_userId` (`userId`),
  KEY `idx_roleName` (`roleName`),
  KEY `idx_sceneId` (`sceneId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_Wake_Up_Equip`;
CREATE TABLE `t_game_role_Wake_Up_Equip` (
  `roleId` BIGINT NOT NULL,
  `refWakeUpEquipId` INT NOT NULL,
  `num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `refWakeUpEquipId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_accessory_piece`;
CREATE TABLE `t_game_role_accessory_piece` (
  `roleId` BIGINT NOT NULL,
  `id` INT NOT NULL,
  `num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_outfit_piece`;
CREATE TABLE `t_game_role_outfit_piece` (
  `roleId` BIGINT NOT NULL,
  `id` INT NOT NULL,
  `num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_activity_charge`;
CREATE TABLE `t_game_role_activity_charge` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `activityType` INT NOT NULL DEFAULT 0,
  `activityPkId` BIGINT NOT NULL DEFAULT 0,
  `tabId` INT NOT NULL DEFAULT 0,
  `guId` INT NOT NULL DEFAULT 0,
  `chargeCount` INT NOT NULL DEFAULT 0,
  `chargeTotalRmb` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId_activityType_activityPkId_tabId` (`roleId`, `activityType`, `activityPkId`, `tabId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_activity_item`;
CREATE TABLE `t_game_role_activity_item` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `activityType` INT NOT NULL DEFAULT 0,
  `activityPkId` BIGINT NOT NULL DEFAULT 0,
  `tabId` INT NOT NULL DEFAULT 0,
  `guId` INT NOT NULL DEFAULT 0,
  `state` INT NOT NULL DEFAULT 0,
  `ownCount` INT NOT NULL DEFAULT 0,
  `ownerTime` DATETIME DEFAULT NULL,
  `userTime` DATETIME DEFAULT NULL,
  `validDay` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId_activityType_activityPkId_tabId` (`roleId`, `activityType`, `activityPkId`, `tabId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_activity_shop`;
CREATE TABLE `t_game_role_activity_shop` (
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `tabId` INT NOT NULL DEFAULT 0,
  `guId` INT NOT NULL DEFAULT 0,
  `buyCountLeft` INT NOT NULL DEFAULT 0,
  `activityType` INT NOT NULL DEFAULT 0,
  `activityPkId` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId_activityType_activityPkId_tabId` (`roleId`, `activityType`, `activityPkId`, `tabId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_activity_signin_day`;
CREATE TABLE `t_game_role_activity_signin_day` (
  `roleId` BIGINT NOT NULL,
  `activityType` INT NOT NULL,
  `activityId` BIGINT NOT NULL,
  `day` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `activityType`, `activityId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_artifact`;
CREATE TABLE `t_game_role_artifact` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `artifactRefId` INT NOT NULL DEFAULT 0,
  `positionId` INT NOT NULL DEFAULT 0,
  `strengthenLevel` INT NOT NULL DEFAULT 0,
  `refineLevel` INT NOT NULL DEFAULT 0,
  `quality` INT NOT NULL DEFAULT 0,
  `ride` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_artifact_piece`;
CREATE TABLE `t_game_role_artifact_piece` (
  `roleId` BIGINT NOT NULL,
  `artifactRefId` INT NOT NULL,
  `num` INT NOT NULL DEFAULT 0,
  `effectTime` BIGINT NOT NULL DEFAULT 0,
  `effectEndTime` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `artifactRefId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_boss`;
CREATE TABLE `t_game_role_boss` (
  `roleId` BIGINT NOT NULL,
  `attackChoose` INT NOT NULL DEFAULT 0,
  `maxDamage` INT NOT NULL DEFAULT 0,
  `longHun` INT NOT NULL DEFAULT 0,
  `lastResetTime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_card`;
CREATE TABLE `t_game_role_card` (
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `positionId` INT NOT NULL DEFAULT 0,
  `rangedId` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `advancedLevel` INT NOT NULL DEFAULT 0,
  `quality` INT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `costMoney` INT NOT NULL DEFAULT 0,
  `costFostBolus` INT NOT NULL DEFAULT 0,
  `costAdvancedBolus` INT NOT NULL DEFAULT 0,
  `costAdvanceCards` INT NOT NULL DEFAULT 0,
  `costDestinyStone` INT NOT NULL DEFAULT 0,
  `costWakeUpBolus` INT NOT NULL DEFAULT 0,
  `costWakeUpCards` INT NOT NULL DEFAULT 0,
  `costWakeUpMoney` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_card_piece`;
CREATE TABLE `t_game_role_card_piece` (
  `roleId` BIGINT NOT NULL,
  `cardRefId` INT NOT NULL,
  `num` INT NOT NULL DEFAULT 0,
  `effectTime` BIGINT NOT NULL DEFAULT 0,
  `effectEndTime` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `cardRefId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_chapter`;
CREATE TABLE `t_game_role_chapter` (
  `roleId` BIGINT NOT NULL,
  `chapterId` INT NOT NULL,
  `challengeTimes` INT NOT NULL DEFAULT 0,
  `startLevel` TINYINT NOT NULL DEFAULT 0,
  `isReward` TINYINT NOT NULL DEFAULT 0,
  `isFirstReward` TINYINT NOT NULL DEFAULT 0,
  `resetTimes` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `chapterId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_chapter_rank`;
CREATE TABLE `t_game_role_chapter_rank` (
  `roleId` BIGINT NOT NULL,
  `comparableValue` INT NOT NULL DEFAULT 0,
  `levelInfoRefId` INT NOT NULL,
  PRIMARY KEY (`roleId`, `levelInfoRefId`),
  KEY `idx_levelInfoRefId` (`levelInfoRefId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- offline chats; a row is found again by receiver, sender and send time. The MySQL driver drops the milliseconds
-- on MariaDB (it takes the server for 5.5.5), so two chats sent in one second share a time: the key is not unique.
DROP TABLE IF EXISTS `t_game_role_chat_cache`;
CREATE TABLE `t_game_role_chat_cache` (
  `roleId` BIGINT NOT NULL,
  `senderId` BIGINT NOT NULL,
  `chatType` INT NOT NULL DEFAULT 0,
  `content` TEXT DEFAULT NULL,
  `chatTime` DATETIME(3) NOT NULL,
  KEY `idx_roleId_senderId_chatTime` (`roleId`, `senderId`, `chatTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_daily_task_general`;
CREATE TABLE `t_game_role_daily_task_general` (
  `roleId` BIGINT NOT NULL,
  `refDailyTaskGeneralId` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `hasExchangeIndex` TEXT DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_destiny`;
CREATE TABLE `t_game_role_destiny` (
  `roleId` BIGINT NOT NULL,
  `cardId` BIGINT NOT NULL,
  `level` INT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `cardId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_dropCount`;
CREATE TABLE `t_game_role_dropCount` (
  `roleId` BIGINT NOT NULL,
  `dropCountData` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_exorcism`;
CREATE TABLE `t_game_role_exorcism` (
  `roleId` BIGINT NOT NULL,
  `roleLevel` INT NOT NULL DEFAULT 0,
  `bossLevel` INT NOT NULL DEFAULT 0,
  `maxDamage` INT NOT NULL DEFAULT 0,
  `sumDamage` INT NOT NULL DEFAULT 0,
  `rewardInfo` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_fairy_palace`;
CREATE TABLE `t_game_role_fairy_palace` (
  `roleId` BIGINT NOT NULL,
  `refId` INT NOT NULL,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `cardAdvanceLevel` INT NOT NULL DEFAULT 0,
  `patrolModeRefId` INT NOT NULL DEFAULT 0,
  `patrolProductCount` INT NOT NULL DEFAULT 0,
  `challengePass` INT NOT NULL DEFAULT 0,
  `patrolTime` DATETIME DEFAULT NULL,
  `monsterTime` DATETIME DEFAULT NULL,
  `helpedTime` DATETIME DEFAULT NULL,
  `helperRoleId` BIGINT NOT NULL DEFAULT 0,
  `awardPool` MEDIUMBLOB DEFAULT NULL,
  `logIds` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`, `refId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_fashion`;
CREATE TABLE `t_game_role_fashion` (
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `fashionRefId` INT NOT NULL DEFAULT 0,
  `strengthenLevel` INT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_finance`;
CREATE TABLE `t_game_role_finance` (
  `roleId` BIGINT NOT NULL,
  `type` TINYINT NOT NULL,
  `financeValue` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_forster`;
CREATE TABLE `t_game_role_forster` (
  `roleId` BIGINT NOT NULL,
  `cardId` BIGINT NOT NULL,
  `hp` INT NOT NULL DEFAULT 0,
  `attack` INT NOT NULL DEFAULT 0,
  `phyDefense` INT NOT NULL DEFAULT 0,
  `magDefense` INT NOT NULL DEFAULT 0,
  `hpChange` INT NOT NULL DEFAULT 0,
  `attackChange` INT NOT NULL DEFAULT 0,
  `phyDefenseChange` INT NOT NULL DEFAULT 0,
  `magDefenseChange` INT NOT NULL DEFAULT 0,
  `fosterCount` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `cardId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_friend_apply`;
CREATE TABLE `t_game_role_friend_apply` (
  `roleId` BIGINT NOT NULL,
  `applies` MEDIUMBLOB DEFAULT NULL,
  `toOtherApplies` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_friend_black`;
CREATE TABLE `t_game_role_friend_black` (
  `roleId` BIGINT NOT NULL,
  `blackFriendIds` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_friend_relation`;
CREATE TABLE `t_game_role_friend_relation` (
  `roleId` BIGINT NOT NULL,
  `friendIds` MEDIUMBLOB DEFAULT NULL,
  `energyFriendIds` MEDIUMBLOB DEFAULT NULL,
  `presentEnergyFriendIds` MEDIUMBLOB DEFAULT NULL,
  `rewardEnergyCount` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_grain`;
CREATE TABLE `t_game_role_grain` (
  `roleId` BIGINT NOT NULL,
  `movableGrain` INT NOT NULL DEFAULT 0,
  `fastenGrain` INT NOT NULL DEFAULT 0,
  `topTotalGrain` INT NOT NULL DEFAULT 0,
  `grainState` INT NOT NULL DEFAULT 0,
  `gangPkId` BIGINT NOT NULL DEFAULT 0,
  `grainPkId` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pkId comes from IDGenerator (IDType.grainRecord reads MAX(PKId) of this table)
DROP TABLE IF EXISTS `t_game_role_grain_record`;
CREATE TABLE `t_game_role_grain_record` (
  `pkId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `robRoleId` BIGINT NOT NULL DEFAULT 0,
  `robedMovableGrain` INT NOT NULL DEFAULT 0,
  `robedFastenGrain` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`pkId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_handbook`;
CREATE TABLE `t_game_role_handbook` (
  `roleId` BIGINT NOT NULL,
  `handbookData` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_item`;
CREATE TABLE `t_game_role_item` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `itemRefId` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_mail`;
CREATE TABLE `t_game_role_mail` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `senderId` BIGINT NOT NULL DEFAULT 0,
  `mailRefId` INT NOT NULL DEFAULT 0,
  `title` VARCHAR(255) DEFAULT NULL,
  `content` TEXT DEFAULT NULL,
  `flag` TINYINT NOT NULL DEFAULT 0,
  `readTime` DATETIME DEFAULT NULL,
  `isLock` INT NOT NULL DEFAULT 0,
  `sendTime` DATETIME DEFAULT NULL,
  `paramsInfo` MEDIUMBLOB DEFAULT NULL,
  `attachInfo` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_outfit`;
CREATE TABLE `t_game_role_outfit` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  `strengthenLevel` INT NOT NULL DEFAULT 0,
  `strengthenExp` INT NOT NULL DEFAULT 0,
  `outfitRefId` INT NOT NULL DEFAULT 0,
  `refineLevel` INT NOT NULL DEFAULT 0,
  `refineExp` INT NOT NULL DEFAULT 0,
  `costMoney` INT NOT NULL DEFAULT 0,
  `costRefineStone` INT NOT NULL DEFAULT 0,
  `costRefineRefIds` TEXT DEFAULT NULL,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_practice`;
CREATE TABLE `t_game_role_practice` (
  `roleId` BIGINT NOT NULL,
  `floor` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- comparableValue = arena rank (1 = top); arena robots have roleId <= 0
DROP TABLE IF EXISTS `t_game_role_pvp_rank`;
CREATE TABLE `t_game_role_pvp_rank` (
  `roleId` BIGINT NOT NULL,
  `comparableValue` INT NOT NULL DEFAULT 0,
  `roleName` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_quest`;
CREATE TABLE `t_game_role_quest` (
  `roleId` BIGINT NOT NULL,
  `questId` INT NOT NULL,
  `schedule` INT NOT NULL DEFAULT 0,
  `demand` INT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `finishTime` DATETIME DEFAULT NULL,
  `rewardTime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`roleId`, `questId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_reward`;
CREATE TABLE `t_game_role_reward` (
  `roleId` BIGINT NOT NULL,
  `rewardData` MEDIUMBLOB DEFAULT NULL,
  `receiveData` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_robot`;
CREATE TABLE `t_game_role_robot` (
  `roleId` BIGINT NOT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_secret_explore`;
CREATE TABLE `t_game_role_secret_explore` (
  `roleId` BIGINT NOT NULL,
  `secretId` INT NOT NULL,
  `startLevel` TINYINT NOT NULL DEFAULT 0,
  `isReward` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `secretId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- both secret explore rankings (WanMei desc, JiXian asc) read this table; the bean's type field has no accessor, so it is not stored
DROP TABLE IF EXISTS `t_game_role_secret_explore_rank`;
CREATE TABLE `t_game_role_secret_explore_rank` (
  `roleId` BIGINT NOT NULL,
  `comparableValue` INT NOT NULL DEFAULT 0,
  `secretId` INT NOT NULL,
  `type` TINYINT NOT NULL,
  PRIMARY KEY (`roleId`, `secretId`, `type`),
  KEY `idx_secretId` (`secretId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_setting_info`;
CREATE TABLE `t_game_role_setting_info` (
  `roleId` BIGINT NOT NULL,
  `type` TINYINT NOT NULL,
  `value` INT NOT NULL DEFAULT 0,
  `value1` INT NOT NULL DEFAULT 0,
  `value2` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_shop_normal`;
CREATE TABLE `t_game_role_shop_normal` (
  `roleId` BIGINT NOT NULL,
  `dailyBuyInfo` MEDIUMBLOB DEFAULT NULL,
  `totalBuyInfo` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_shop_special`;
CREATE TABLE `t_game_role_shop_special` (
  `roleId` BIGINT NOT NULL,
  `tab` INT NOT NULL,
  `lastFreeRefreshTime` BIGINT NOT NULL DEFAULT 0,
  `costRefreshTimes` INT NOT NULL DEFAULT 0,
  `shopGoodsInfo` MEDIUMBLOB DEFAULT NULL,
  `leveRefreshRecord` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`, `tab`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_stage_reward`;
CREATE TABLE `t_game_role_stage_reward` (
  `roleId` BIGINT NOT NULL,
  `stageId` INT NOT NULL,
  `chest1` TINYINT NOT NULL DEFAULT 0,
  `chest2` TINYINT NOT NULL DEFAULT 0,
  `chest3` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `stageId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_super_weapon`;
CREATE TABLE `t_game_role_super_weapon` (
  `PKId` BIGINT NOT NULL,
  `gameAreaId` BIGINT NOT NULL DEFAULT 0,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `refId` INT NOT NULL DEFAULT 0,
  `strengthenLevel` INT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  `costCoin` INT NOT NULL DEFAULT 0,
  `costElite` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`PKId`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_gameAreaId` (`gameAreaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_surplus`;
CREATE TABLE `t_game_role_surplus` (
  `roleId` BIGINT NOT NULL,
  `type` INT NOT NULL,
  `count` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_task_gather`;
CREATE TABLE `t_game_role_task_gather` (
  `roleId` BIGINT NOT NULL,
  `taskContentType` INT NOT NULL,
  `blobData` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`, `taskContentType`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_task_gather_activity`;
CREATE TABLE `t_game_role_task_gather_activity` (
  `roleId` BIGINT NOT NULL,
  `taskContentType` INT NOT NULL DEFAULT 0,
  `blobData` MEDIUMBLOB DEFAULT NULL,
  `activityType` INT NOT NULL,
  `tabId` INT NOT NULL,
  `activityPkId` BIGINT NOT NULL,
  PRIMARY KEY (`roleId`, `activityType`, `tabId`, `activityPkId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_timer`;
CREATE TABLE `t_game_role_timer` (
  `roleId` BIGINT NOT NULL,
  `type` INT NOT NULL,
  `timer` DATETIME DEFAULT NULL,
  PRIMARY KEY (`roleId`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_tower`;
CREATE TABLE `t_game_role_tower` (
  `roleId` BIGINT NOT NULL,
  `historyStar` INT NOT NULL DEFAULT 0,
  `curStar` INT NOT NULL DEFAULT 0,
  `curUsableStar` INT NOT NULL DEFAULT 0,
  `curStageId` INT NOT NULL DEFAULT 0,
  `state` INT NOT NULL DEFAULT 0,
  `historyStageStars` MEDIUMBLOB DEFAULT NULL,
  `curStageStars` MEDIUMBLOB DEFAULT NULL,
  `attrFixPercents` MEDIUMBLOB DEFAULT NULL,
  `perferPassStages` MEDIUMBLOB DEFAULT NULL,
  `disCountRefId` INT NOT NULL DEFAULT 0,
  `historyTopLocal` INT NOT NULL DEFAULT 0,
  `towerTopStageId` INT NOT NULL DEFAULT 0,
  `attriFixMenus` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_varied_data`;
CREATE TABLE `t_game_role_varied_data` (
  `roleId` BIGINT NOT NULL,
  `dataType` INT NOT NULL,
  `data` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`, `dataType`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_vip`;
CREATE TABLE `t_game_role_vip` (
  `roleId` BIGINT NOT NULL,
  `vipLevel` INT NOT NULL DEFAULT 0,
  `lastVipLevel` INT NOT NULL DEFAULT 0,
  `createTime` DATETIME DEFAULT NULL,
  `deadline` BIGINT NOT NULL DEFAULT 0,
  `lastUpdateTime` DATETIME DEFAULT NULL,
  `money` INT NOT NULL DEFAULT 0,
  `rewardTime` DATETIME DEFAULT NULL,
  `alreadyList` MEDIUMBLOB DEFAULT NULL,
  `lastRewerdVipLevel` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_wake_up`;
CREATE TABLE `t_game_role_wake_up` (
  `roleId` BIGINT NOT NULL,
  `cardId` BIGINT NOT NULL,
  `wakeUpLevel` INT NOT NULL DEFAULT 0,
  `wakeUpStateLevel` INT NOT NULL DEFAULT 0,
  `wearWakeUpEquipIds` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`roleId`, `cardId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_role_wake_up_mark`;
CREATE TABLE `t_game_role_wake_up_mark` (
  `roleId` BIGINT NOT NULL,
  `markRefs` MEDIUMBLOB DEFAULT NULL,
  PRIMARY KEY (`roleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_game_user`;
CREATE TABLE `t_game_user` (
  `userId` BIGINT NOT NULL,
  `userName` VARCHAR(255) DEFAULT NULL,
  `password` VARCHAR(255) DEFAULT NULL,
  `userType` INT NOT NULL DEFAULT 0,
  `vipLevel` INT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `appVersion` VARCHAR(255) DEFAULT NULL,
  `deviceName` VARCHAR(255) DEFAULT NULL,
  `osInfo` VARCHAR(255) DEFAULT NULL,
  `networkReachability` VARCHAR(255) DEFAULT NULL,
  `clientMac` VARCHAR(255) DEFAULT NULL,
  `lastLoginIp` VARCHAR(255) DEFAULT NULL,
  `lastLoginTime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`userId`),
  KEY `idx_userName` (`userName`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- WorldBossDao: a single row, read without a key and updated as a whole
DROP TABLE IF EXISTS `t_game_world_boss`;
CREATE TABLE `t_game_world_boss` (
  `bossLevel` INT NOT NULL DEFAULT 0,
  `killerId` BIGINT NOT NULL DEFAULT 0,
  `luckerId` BIGINT NOT NULL DEFAULT 0,
  `bossInfo` MEDIUMBLOB DEFAULT NULL,
  `rewardHistory` MEDIUMBLOB DEFAULT NULL,
  `lastResetTime` DATETIME DEFAULT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- LogicBindMoneyDao: written by FinanceModular in the game database
DROP TABLE IF EXISTS `t_log_bind_money`;
CREATE TABLE `t_log_bind_money` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME DEFAULT NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT DEFAULT NULL,
  `strParam2` TEXT DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- LogicMoneyDao: written by FinanceModular in the game database
DROP TABLE IF EXISTS `t_log_money`;
CREATE TABLE `t_log_money` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME DEFAULT NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT DEFAULT NULL,
  `strParam2` TEXT DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
