-- Log database (game_log): one table per log DAO under dao/sql/log; columns are the bean property names.

DROP TABLE IF EXISTS `t_log_accessory_reduction`;
CREATE TABLE `t_log_accessory_reduction` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `accessoryId` BIGINT NOT NULL DEFAULT 0,
  `accessoryRefId` INT NOT NULL DEFAULT 0,
  `costMoney` INT NOT NULL DEFAULT 0,
  `awards` TEXT NULL,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_accessory_refine`;
CREATE TABLE `t_log_accessory_refine` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costAccessoryIds` TEXT NULL,
  `costAccessoryRefIds` TEXT NULL,
  `costMoney` INT NOT NULL DEFAULT 0,
  `costAccessoryRefineStone` INT NOT NULL DEFAULT 0,
  `addExp` INT NOT NULL DEFAULT 0,
  `curExp` INT NOT NULL DEFAULT 0,
  `beforeLevel` INT NOT NULL DEFAULT 0,
  `afterLevel` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  `equipCardRefId` INT NOT NULL DEFAULT 0,
  `accessoryId` BIGINT NOT NULL DEFAULT 0,
  `accessoryRefId` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_accessory_strengthen`;
CREATE TABLE `t_log_accessory_strengthen` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costAccessoryIds` TEXT NULL,
  `costAccessoryRefIds` TEXT NULL,
  `costMoney` INT NOT NULL DEFAULT 0,
  `curExp` INT NOT NULL DEFAULT 0,
  `addExp` INT NOT NULL DEFAULT 0,
  `beforeLevel` INT NOT NULL DEFAULT 0,
  `afterLevel` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  `equipCardRefId` INT NOT NULL DEFAULT 0,
  `accessoryId` BIGINT NOT NULL DEFAULT 0,
  `accessoryRefId` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_activity`;
CREATE TABLE `t_log_activity` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `activityType` INT NOT NULL DEFAULT 0,
  `activityId` BIGINT NOT NULL DEFAULT 0,
  `guId` INT NOT NULL DEFAULT 0,
  `awards` TEXT NULL,
  `cost` TEXT NULL,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_arena`;
CREATE TABLE `t_log_arena` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `redBattleScore` INT NOT NULL DEFAULT 0,
  `blueBefore` INT NOT NULL DEFAULT 0,
  `blueAfter` INT NOT NULL DEFAULT 0,
  `redBefore` INT NOT NULL DEFAULT 0,
  `redAfter` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_artifact`;
CREATE TABLE `t_log_artifact` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `PKId` BIGINT NOT NULL DEFAULT 0,
  `artifactRefId` INT NOT NULL DEFAULT 0,
  `positionId` INT NOT NULL DEFAULT 0,
  `oldStrenthenLevel` INT NOT NULL DEFAULT 0,
  `curStrenthenLevel` INT NOT NULL DEFAULT 0,
  `oldRefineLevel` INT NOT NULL DEFAULT 0,
  `curRefineLevel` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_artifact_product_cost`;
CREATE TABLE `t_log_artifact_product_cost` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `artifactId` BIGINT NOT NULL DEFAULT 0,
  `artifactRefId` INT NOT NULL DEFAULT 0,
  `strenthenLevel` INT NOT NULL DEFAULT 0,
  `refineLevel` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_bind_money`;
CREATE TABLE `t_log_bind_money` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_advance`;
CREATE TABLE `t_log_card_advance` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `beforeAdvanceLevel` INT NOT NULL DEFAULT 0,
  `afterAdvanceLevel` INT NOT NULL DEFAULT 0,
  `costAdvanceBolus` INT NOT NULL DEFAULT 0,
  `costCoin` INT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_decompose`;
CREATE TABLE `t_log_card_decompose` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `awards` TEXT NULL,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_destiny`;
CREATE TABLE `t_log_card_destiny` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costDestinyStone` INT NOT NULL DEFAULT 0,
  `addExp` INT NOT NULL DEFAULT 0,
  `curExp` INT NOT NULL DEFAULT 0,
  `beforeLevel` INT NOT NULL DEFAULT 0,
  `afterLevel` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_foster`;
CREATE TABLE `t_log_card_foster` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costMoney` INT NOT NULL DEFAULT 0,
  `costCoin` INT NOT NULL DEFAULT 0,
  `costFostBolus` INT NOT NULL DEFAULT 0,
  `fosterTime` INT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `operateType` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_levelup`;
CREATE TABLE `t_log_card_levelup` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `addExp` INT NOT NULL DEFAULT 0,
  `curExp` INT NOT NULL DEFAULT 0,
  `beforeLevel` INT NOT NULL DEFAULT 0,
  `afterLevel` INT NOT NULL DEFAULT 0,
  `costMoney` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_product_cost`;
CREATE TABLE `t_log_card_product_cost` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `advancedLevel` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_reduction`;
CREATE TABLE `t_log_card_reduction` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costMoney` INT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `awards` TEXT NULL,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_card_wakeup`;
CREATE TABLE `t_log_card_wakeup` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costMoney` INT NOT NULL DEFAULT 0,
  `costWakeUpBolus` INT NOT NULL DEFAULT 0,
  `wakeUpLevel` INT NOT NULL DEFAULT 0,
  `wakeUpStateLevel` INT NOT NULL DEFAULT 0,
  `cardId` BIGINT NOT NULL DEFAULT 0,
  `cardRefId` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_chapter`;
CREATE TABLE `t_log_chapter` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `chapterId` INT NOT NULL DEFAULT 0,
  `times` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_charge`;
CREATE TABLE `t_log_charge` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `detailId` BIGINT NOT NULL DEFAULT 0,
  `amount` INT NOT NULL DEFAULT 0,
  `totalAmount` BIGINT NOT NULL DEFAULT 0,
  `balance` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_coin`;
CREATE TABLE `t_log_coin` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_drop_group`;
CREATE TABLE `t_log_drop_group` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `dropId` INT NOT NULL DEFAULT 0,
  `awardStr` TEXT NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_energy`;
CREATE TABLE `t_log_energy` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_exorcism`;
CREATE TABLE `t_log_exorcism` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `bossBattleScore` INT NOT NULL DEFAULT 0,
  `bossHpBefore` INT NOT NULL DEFAULT 0,
  `bossHpAfter` INT NOT NULL DEFAULT 0,
  `botPkId` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_exorcism_bot`;
CREATE TABLE `t_log_exorcism_bot` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `lodDataTime` DATETIME NULL,
  `logDateTime` DATETIME NULL,
  `botId` BIGINT NOT NULL DEFAULT 0,
  `operation` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_lodDataTime` (`lodDataTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_gang`;
CREATE TABLE `t_log_gang` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `gangId` BIGINT NOT NULL DEFAULT 0,
  `gangLevel` INT NOT NULL DEFAULT 0,
  `gangLeaderId` BIGINT NOT NULL DEFAULT 0,
  `operation` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_gang_chapter`;
CREATE TABLE `t_log_gang_chapter` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `chapterId` INT NOT NULL DEFAULT 0,
  `gangId` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_grain`;
CREATE TABLE `t_log_grain` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `redBattleScore` INT NOT NULL DEFAULT 0,
  `blueGrainBefore` INT NOT NULL DEFAULT 0,
  `blueGrainAfter` INT NOT NULL DEFAULT 0,
  `redGrainBefore` INT NOT NULL DEFAULT 0,
  `redGrainAfter` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_honor`;
CREATE TABLE `t_log_honor` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_item`;
CREATE TABLE `t_log_item` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `itemId` BIGINT NOT NULL DEFAULT 0,
  `itemRefId` INT NOT NULL DEFAULT 0,
  `itemType` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `curNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_jingyuan`;
CREATE TABLE `t_log_jingyuan` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_login`;
CREATE TABLE `t_log_login` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `userId` BIGINT NOT NULL DEFAULT 0,
  `appVersion` VARCHAR(255) NULL,
  `deviceName` VARCHAR(255) NULL,
  `osInfo` VARCHAR(255) NULL,
  `networkReachability` VARCHAR(255) NULL,
  `ip` VARCHAR(255) NULL,
  `type` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`),
  KEY `idx_userId` (`userId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_money`;
CREATE TABLE `t_log_money` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_online`;
CREATE TABLE `t_log_online` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `onlineNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_outfit_decompose`;
CREATE TABLE `t_log_outfit_decompose` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `outfitRefId` INT NOT NULL DEFAULT 0,
  `outfitId` BIGINT NOT NULL DEFAULT 0,
  `awards` TEXT NULL,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_outfit_product_cost`;
CREATE TABLE `t_log_outfit_product_cost` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `outfitId` BIGINT NOT NULL DEFAULT 0,
  `outfitRefId` INT NOT NULL DEFAULT 0,
  `strengthenLevel` INT NOT NULL DEFAULT 0,
  `refineLevel` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_outfit_refine`;
CREATE TABLE `t_log_outfit_refine` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costRefineStone` INT NOT NULL DEFAULT 0,
  `equipCardRefId` INT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  `curExp` INT NOT NULL DEFAULT 0,
  `addExp` INT NOT NULL DEFAULT 0,
  `beforeLevel` INT NOT NULL DEFAULT 0,
  `afterLevel` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `outfitRefId` INT NOT NULL DEFAULT 0,
  `outfitId` BIGINT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_outfit_strengthen`;
CREATE TABLE `t_log_outfit_strengthen` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `outfitRefId` INT NOT NULL DEFAULT 0,
  `outfitId` BIGINT NOT NULL DEFAULT 0,
  `costMoney` INT NOT NULL DEFAULT 0,
  `beforeLevel` INT NOT NULL DEFAULT 0,
  `afterLevel` INT NOT NULL DEFAULT 0,
  `equipCardRefId` INT NOT NULL DEFAULT 0,
  `equipCardId` BIGINT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_piece`;
CREATE TABLE `t_log_piece` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `objectId` BIGINT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `dropType` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_popular`;
CREATE TABLE `t_log_popular` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_power`;
CREATE TABLE `t_log_power` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_practice`;
CREATE TABLE `t_log_practice` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `costMirror` INT NOT NULL DEFAULT 0,
  `mainCardQualityChange` INT NOT NULL DEFAULT 0,
  `beforeFloor` INT NOT NULL DEFAULT 0,
  `afterFloor` INT NOT NULL DEFAULT 0,
  `mainCardRefIdChange` INT NOT NULL DEFAULT 0,
  `beforeFightNum` INT NOT NULL DEFAULT 0,
  `afterFightNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_rank`;
CREATE TABLE `t_log_rank` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `rankType` INT NOT NULL DEFAULT 0,
  `beforeValue` INT NOT NULL DEFAULT 0,
  `afterValue` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_rob`;
CREATE TABLE `t_log_rob` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `redBattleScore` INT NOT NULL DEFAULT 0,
  `pieceRefId` INT NOT NULL DEFAULT 0,
  `isSuccess` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_shen_hun`;
CREATE TABLE `t_log_shen_hun` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_soul_jage`;
CREATE TABLE `t_log_soul_jage` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_super_weapon_product_cost`;
CREATE TABLE `t_log_super_weapon_product_cost` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `pkId` BIGINT NOT NULL DEFAULT 0,
  `refId` INT NOT NULL DEFAULT 0,
  `strengthenLevel` INT NOT NULL DEFAULT 0,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_super_weapon_reduction`;
CREATE TABLE `t_log_super_weapon_reduction` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `pkId` BIGINT NOT NULL DEFAULT 0,
  `refId` INT NOT NULL DEFAULT 0,
  `costMoney` INT NOT NULL DEFAULT 0,
  `awards` TEXT NULL,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_team`;
CREATE TABLE `t_log_team` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `operate` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_worldboss`;
CREATE TABLE `t_log_worldboss` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `bossLevel` INT NOT NULL DEFAULT 0,
  `bossPkId` BIGINT NOT NULL DEFAULT 0,
  `killRoleId` BIGINT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_worldboss_battle`;
CREATE TABLE `t_log_worldboss_battle` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `battleScore` INT NOT NULL DEFAULT 0,
  `redId` BIGINT NOT NULL DEFAULT 0,
  `battleId` INT NOT NULL DEFAULT 0,
  `seed` BIGINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `blueDamage` INT NOT NULL DEFAULT 0,
  `redDamage` INT NOT NULL DEFAULT 0,
  `blueMaxDamage` INT NOT NULL DEFAULT 0,
  `redMaxDamage` INT NOT NULL DEFAULT 0,
  `blueHPResult` TEXT NULL,
  `redHPResult` TEXT NULL,
  `operationRecord` TEXT NULL,
  `blueCardInfo` TEXT NULL,
  `redCardInfo` TEXT NULL,
  `blueArtifactInfo` TEXT NULL,
  `redArtifactInfo` TEXT NULL,
  `clientBattleScore` INT NOT NULL DEFAULT 0,
  `bossPkId` BIGINT NOT NULL DEFAULT 0,
  `attackChoose` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_xiangong`;
CREATE TABLE `t_log_xiangong` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `t_log_yi_xing`;
CREATE TABLE `t_log_yi_xing` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `roleId` BIGINT NOT NULL DEFAULT 0,
  `logDateTime` DATETIME NULL,
  `playType` INT NOT NULL DEFAULT 0,
  `changeNum` INT NOT NULL DEFAULT 0,
  `oldNum` INT NOT NULL DEFAULT 0,
  `newNum` INT NOT NULL DEFAULT 0,
  `intParam1` BIGINT NOT NULL DEFAULT 0,
  `intParam2` BIGINT NOT NULL DEFAULT 0,
  `intParam3` BIGINT NOT NULL DEFAULT 0,
  `strParam1` TEXT NULL,
  `strParam2` TEXT NULL,
  PRIMARY KEY (`id`),
  KEY `idx_roleId` (`roleId`),
  KEY `idx_logDateTime` (`logDateTime`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
