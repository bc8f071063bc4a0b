-- Robots, arena and rankings, gang (league), world boss, grain war, notices.

-- robot templates: one row per card of a group; the group's first row also gives its currencies.
-- Position > 0 = battle position; EquipOutfitN = { equip id, strengthen level, refine level };
-- Foster = { hp, attack, phyDefense, magDefense }; WakeUp = { level, stage }.
-- Groups 60001..60005 rob robots, 60011..60013 arena robots (60000..69999 also fill the main scene),
-- 70001 world boss, 70011 / 70012 exorcism bosses.
GmPlayerDef = {}
do
	local id = 0
	local function R(groupId, cardRefId, position, t)
		id = id + 1
		t = t or {}
		t.ID, t.GroupId, t.CardRefId, t.Position = id, groupId, cardRefId, position
		t.CardLevel, t.CardAdvancedLevel, t.Destiny = t.CardLevel or 1, t.CardAdvancedLevel or 0, t.Destiny or 0
		t.Money, t.Coin, t.Power, t.Energy, t.JingYuan, t.Popular = 1000, 10000, 100, 30, 0, 0
		t.SoulJage, t.XianGong, t.YiXing, t.DropId = 0, 0, 0, 0
		GmPlayerDef[id] = t
	end
	for g = 60001, 60005 do
		local main = g % 2 == 1 and 10001 or 10093
		R(g, main, 2, { EquipOutfit1 = { 11101, 1, 0 }, EquipOutfit2 = { 11102, 1, 0 }, Foster = { 100, 20, 10, 10 } })
		R(g, 10010, 1, { EquipOutfit1 = { 11103, 1, 0 } })
		R(g, 10011, 3)
	end
	for i, g in ipairs({ 60011, 60012, 60013 }) do
		local main = i % 2 == 1 and 10001 or 10093
		R(g, main, 2, { EquipOutfit1 = { 11201, 5, 1 }, EquipOutfit2 = { 11202, 5, 1 }, EquipOutfit3 = { 11203, 5, 0 },
			EquipOutfit4 = { 11204, 5, 0 }, Destiny = 2, WakeUp = { 0, 1 } })
		R(g, 10012, 1, { Foster = { 200, 40, 20, 20 } })
		R(g, 10013, 3)
		R(g, 10010 + i % 2, 4)
	end
	R(70001, 20010, 1)
	R(70011, 20011, 1)
	R(70011, 20001, 2)
	R(70012, 20011, 1)
	R(70012, 20002, 2)
	R(70012, 20003, 3)
end

-- BotType 1 arena (by rank band, ascending), 2 rob (by level band, ascending from 1)
BotDef = {
	[1] = { ID = 1, BotType = 1, Rank = 1, Level = 30, Advanced = 3, GmGroupIdMin = 60011, GmGroupIdMax = 60013 },
	[2] = { ID = 2, BotType = 1, Rank = 11, Level = 20, Advanced = 2, GmGroupIdMin = 60011, GmGroupIdMax = 60013 },
	[3] = { ID = 3, BotType = 1, Rank = 101, Level = 10, Advanced = 1, GmGroupIdMin = 60011, GmGroupIdMax = 60013 },
	[4] = { ID = 4, BotType = 1, Rank = 301, Level = 5, Advanced = 0, GmGroupIdMin = 60011, GmGroupIdMax = 60013 },
	[5] = { ID = 5, BotType = 2, Rank = 0, Level = 1, Advanced = 0, GmGroupIdMin = 60001, GmGroupIdMax = 60005 },
	[6] = { ID = 6, BotType = 2, Rank = 0, Level = 10, Advanced = 1, GmGroupIdMin = 60001, GmGroupIdMax = 60005 },
	[7] = { ID = 7, BotType = 2, Rank = 0, Level = 20, Advanced = 2, GmGroupIdMin = 60001, GmGroupIdMax = 60005 },
}

PvpRankRewardDef = {
	[1] = { ID = 1, Rank = 1, DropGroupId = 1050 },
	[2] = { ID = 2, Rank = 11, DropGroupId = 1051 },
}

-- diamonds per rank climbed inside each band (a band runs from its Rank down to the next one)
PvpRankUpRewardDef = {
	[1] = { ID = 1, Rank = 500, TopRankDiamondReward = 1 },
	[2] = { ID = 2, Rank = 100, TopRankDiamondReward = 2 },
	[3] = { ID = 3, Rank = 10, TopRankDiamondReward = 10 },
}

-- arena opponent spacing by rank; Rank 0 is the default gap
RankGapDef = {
	[1] = { ID = 1, Rank = 0, RankGap = 1 },
	[2] = { ID = 2, Rank = 10, RankGap = 1 },
	[3] = { ID = 3, Rank = 100, RankGap = 5 },
	[4] = { ID = 4, Rank = 500, RankGap = 20 },
	[5] = { ID = 5, Rank = 100000, RankGap = 100 },
}

-- daily ranking rewards by ERankingType: Ranking = { place } or { first, last }
RankingDef = {}
do
	local id = 0
	for _, typ in ipairs({ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 }) do
		id = id + 1
		RankingDef[id] = { ID = id, Type = typ, Ranking = { 1, 3 }, Drops = { 1050 } }
		id = id + 1
		RankingDef[id] = { ID = id, Type = typ, Ranking = { 4, 50 }, Drops = { 1051 } }
	end
end

-- gang log texts by log id (GangLog): 1 join, 2 quit, 3..5 donations (6..8 lucky), 9 kick,
-- 10 promote, 11 demote, 12 transfer, 16 take over
LeagueLogDef = {}
for i, text in ipairs({ "{0} joined the gang", "{0} left the gang", "{0} donated coin, gang exp +{1}",
	"{0} donated diamonds, gang exp +{1}", "{0} made a great donation, gang exp +{1}",
	"{0} donated coin (lucky), gang exp +{1}", "{0} donated diamonds (lucky), gang exp +{1}",
	"{0} made a great donation (lucky), gang exp +{1}", "{0} was removed from the gang", "{0} was promoted",
	"{0} was demoted", "{0} became the leader", "The gang levelled up", "{0} beat a gang boss",
	"{0} opened a treasure map", "{0} took over as leader" }) do
	LeagueLogDef[i] = { ID = i, LogText = text }
end

-- gang donations (build index 1..3): cost, gang exp, schedule progress, personal contribution,
-- lucky chance (1/10000) and bonus
LeagueBuildDef = {
	[1] = { ID = 1, Name = "Normal", Progress = 1, Exp = 10, Contribute = 10, MoneyType = 1, MoneyID = -1, Num = 10000, SurprisePossible = 500, SurpriseExtent = 50 },
	[2] = { ID = 2, Name = "Advanced", Progress = 3, Exp = 50, Contribute = 50, MoneyType = 2, MoneyID = -1, Num = 50, SurprisePossible = 500, SurpriseExtent = 50 },
	[3] = { ID = 3, Name = "Super", Progress = 10, Exp = 200, Contribute = 200, MoneyType = 2, MoneyID = -1, Num = 200, SurprisePossible = 500, SurpriseExtent = 50 },
}

-- gang levels 1..5: exp to the next level, members, daily progress chests
LeagueInfoDef = {}
for l = 1, 5 do
	LeagueInfoDef[l] = { ID = l, MaxExp = 1000 * l, MaxMember = 20 + 5 * l, Progress1 = 10, Progress2 = 20,
		Progress3 = 30, Progress4 = 40, DropId1 = 1090, DropId2 = 1091, DropId3 = 1092, DropId4 = 1093 }
end

-- gang chapter levels: monsters from BattleDef, honor per attack, chests (one per claim)
LeagueLevelDef = {}
for i = 1, 4 do
	LeagueLevelDef[i] = { ID = i, Name = i, BattleID = i % 2 == 1 and 201 or 202, RtEntityID = 20012, School = i,
		KillPersonPrize = 50, KillLeaguePrize = 100, MinAwardPer = 10, MaxAwardPer = 100, BuffID = 101,
		ChestsDrop = { 1094, 1094, 1094, 1095, 1095 } }
end

-- gang treasure maps (stages): their levels, the gang level they need, the treasure chest
LeagueChapterDef = {
	[1] = { ID = 1, TreasureRt = 20012, LeagueLevel = 1, Levels = { 1, 2 }, TreasureDrop = 1096 },
	[2] = { ID = 2, TreasureRt = 20012, LeagueLevel = 2, Levels = { 3, 4 }, TreasureDrop = 1096 },
}

-- world boss by boss level band
WorldBossDef = {
	[1] = { ID = 1, LvMin = 1, LvMax = 10, LuckDrop = 1070, KillDrop = 1071, GmPlayerGroupId = 70001, EntityID = 20010 },
	[2] = { ID = 2, LvMin = 11, LvMax = 20, LuckDrop = 1070, KillDrop = 1071, GmPlayerGroupId = 70001, EntityID = 20010 },
	[3] = { ID = 3, LvMin = 21, LvMax = 30, LuckDrop = 1070, KillDrop = 1071, GmPlayerGroupId = 70001, EntityID = 20010 },
}

-- world boss first-attack reward: XianGong Num, ELuckyType, chance weight (Percent)
WorldBossAttackDef = {
	[1] = { ID = 1, Type = 1, Num = 10, Percent = 60 },
	[2] = { ID = 2, Type = 2, Num = 20, Percent = 25 },
	[3] = { ID = 3, Type = 3, Num = 50, Percent = 10 },
	[4] = { ID = 4, Type = 4, Num = 100, Percent = 5 },
}

-- grain war schedule per weekday (1 Monday .. 7 Sunday); times in seconds from midnight
GrainOpenDef = {}
for w = 1, 7 do
	GrainOpenDef[w] = { ID = w, Week = w, StartTime = 60, FinishTime = 84600, CloseTime = 85800, RobInitCount = 5,
		RevengeInitCount = 3, RobRecoverPeriod = 3600, FastenGrainRecoverNum = 10, FastenGrainRecoverPeriod = 600,
		RobMovablePercent = 1000, RobFastenPercent = 500, WinDropId = 1080, LoseDropId = 1081,
		BuyRobPriceGroupId = 1, BuyRevengePriceGroupId = 1 }
end

-- starting grain by arena rank band (ascending; -1 covers unranked)
GrainInitDef = {
	[1] = { ID = 1, Rank = -1, MovableGrain = 1000 },
	[2] = { ID = 2, Rank = 1, MovableGrain = 5000 },
	[3] = { ID = 3, Rank = 11, MovableGrain = 3000 },
	[4] = { ID = 4, Rank = 101, MovableGrain = 2000 },
	[5] = { ID = 5, Rank = 501, MovableGrain = 1000 },
}

-- notices by ENoticeType; Parameter (optional) must equal the event parameters
NoticeDef = {}
do
	local texts = { "{0} climbed to arena rank {2}", "Arena champion {1} is online", "{0} drew {1}",
		"{0} combined {1}", "{0} combined {1}", "{0} combined {1}", "{0} advanced {1} to +{2}",
		"{0} advanced to +{1}", "{0} raised the destiny of {1} to {2}", "{0} raised the destiny to {1}",
		"Exorcism costs half now", "Exorcism rewards are doubled now", "The world boss is here" }
	for typ, text in ipairs(texts) do
		NoticeDef[typ] = { ID = typ, NoticeType = typ, MinLevel = 1, MaxLimit = 100, Interval = 0,
			StartTime = "2020-01-01 00:00:00", EndTime = "2099-12-31 23:59:59", Notice = text }
	end
	NoticeDef[3].Parameter = { 5 }
	NoticeDef[14] = { ID = 14, NoticeType = 3, Parameter = { 6 }, MinLevel = 1, MaxLimit = 100, Interval = 0,
		StartTime = "2020-01-01 00:00:00", EndTime = "2099-12-31 23:59:59", Notice = "{0} drew the legendary {1}" }
end
