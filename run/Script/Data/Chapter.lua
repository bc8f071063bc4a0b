-- Chapters: stages and their levels, activity days, resets, step prices, tower extras,
-- secret explore, fairy palace, exorcism.
-- Difficulty: 0 None, 1 Normal, 2 Hard, 3 Hell. EStageType: 1 Normal, 2 Legend, 3 Activity, 4 Tower,
-- 5 TowerElite, 8 FairyPalace. EResetType: 0 None, 1 Daily. MaxTimes -1 = unlimited.

LevelInfoDef = {}
local function L(id, t)
	t.ID, t.Name, t.Detail = id, t.Name or ("Level " .. id), t.Detail or "Level"
	t.Difficulty, t.MinLevel, t.PreLevelID, t.PreStageID = t.Difficulty or 1, t.MinLevel or 1, t.PreLevelID or 0, t.PreStageID or 0
	t.StaminaCost, t.MaxTimes, t.ResetType = t.StaminaCost or 6, t.MaxTimes or 10, t.ResetType or 1
	t.BossDrop, t.MonsterDrop = t.BossDrop or { 1001 }, t.MonsterDrop or { 1002 }
	t.LevelChestDrop, t.FirstDrop, t.BattleID = t.LevelChestDrop or { 1004 }, t.FirstDrop or { 1003 }, t.BattleID or 101
	LevelInfoDef[id] = t
end
StageDef = {}
local function S(id, chapterId, stageType, difficulty, levels, t)
	t = t or {}
	t.ID, t.ChapterID, t.Name, t.StageType, t.Difficulty, t.Levels = id, chapterId, "Stage " .. id, stageType, difficulty, levels
	t.Chest1Drop, t.Chest1StarNeed = t.Chest1Drop or { 1005 }, t.Chest1StarNeed or 3
	t.Chest2Drop, t.Chest2StarNeed = t.Chest2Drop or { 1006 }, t.Chest2StarNeed or 6
	t.Chest3Drop, t.Chest3StarNeed = t.Chest3Drop or { 1007 }, t.Chest3StarNeed or 9
	t.MinTime = t.MinTime or 0
	StageDef[id] = t
end

-- normal chapters 1 and 2 (chained), elite (hard) chapter 3
L(100101, { BattleID = 101, FirstDrop = { 1017 } })
L(100102, { PreLevelID = 100101, BattleID = 102 })
L(100103, { PreLevelID = 100102, BattleID = 103 })
L(100201, { PreLevelID = 100103, BattleID = 102 })
L(100202, { PreLevelID = 100201, BattleID = 103 })
L(100203, { PreLevelID = 100202, BattleID = 104, MonsterDrop = { 1002, 1018 } })
L(110101, { Difficulty = 2, PreLevelID = 100103, StaminaCost = 12, MaxTimes = 3, BattleID = 103, BossDrop = { 1008 } })
L(110102, { Difficulty = 2, PreLevelID = 110101, StaminaCost = 12, MaxTimes = 3, BattleID = 104, BossDrop = { 1008 } })
L(110103, { Difficulty = 2, PreLevelID = 110102, StaminaCost = 12, MaxTimes = 3, BattleID = 104, BossDrop = { 1008 } })
S(1001, 1, 1, 1, { 100101, 100102, 100103 })
S(1002, 2, 1, 1, { 100201, 100202, 100203 })
S(1101, 3, 1, 2, { 110101, 110102, 110103 })

-- legend chapter
L(200101, { StaminaCost = 10, MaxTimes = 3, BattleID = 103, BossDrop = { 1009 } })
L(200102, { PreLevelID = 200101, StaminaCost = 10, MaxTimes = 3, BattleID = 201, BossDrop = { 1009 } })
S(2001, 4, 2, 1, { 200101, 200102 })

-- activity chapters (open days in ActivityChallengeDef; MinTime = times per stage and day)
L(300101, { StaminaCost = 8, MaxTimes = -1, BattleID = 102, BossDrop = {}, MonsterDrop = { 1010 } })
L(300102, { MinLevel = 10, StaminaCost = 8, MaxTimes = -1, BattleID = 104, BossDrop = {}, MonsterDrop = { 1010 } })
L(300201, { StaminaCost = 8, MaxTimes = -1, BattleID = 103, BossDrop = {}, MonsterDrop = { 1010 } })
S(3001, 5, 3, 1, { 300101, 300102 }, { MinTime = 3 })
S(3002, 6, 3, 1, { 300201 }, { MinTime = 3 })

-- tower: floors (ChapterID 41, 42) of 3 consecutive stages; each stage offers a Normal / Hard / Hell
-- level worth 1 / 2 / 3 stars; a floor's last stage pays the chest for the floor's stars; the Hell
-- levels of the second floor are fought against a boss (BattleID 201)
for stage = 4001, 4006 do
	local levels = {}
	for d = 1, 3 do
		local id = stage * 100 + d
		L(id, { Difficulty = d, StaminaCost = 0, MaxTimes = -1, BattleID = (stage > 4003 and d == 3) and 201 or 100 + d, BossDrop = { 1011 }, MonsterDrop = {},
			FirstDrop = {}, LevelChestDrop = {} })
		levels[d] = id
	end
	S(stage, stage <= 4003 and 41 or 42, 4, 0, levels,
		{ Chest1Drop = { 1012 }, Chest2Drop = { 1012, 1011 }, Chest3Drop = { 1013 } })
end

-- tower elite: PreStageID is the tower stage that must have been reached
L(500101, { Difficulty = 0, PreStageID = 4003, StaminaCost = 0, MaxTimes = -1, BattleID = 104, BossDrop = { 1014 } })
L(500102, { Difficulty = 0, PreStageID = 4006, PreLevelID = 500101, StaminaCost = 0, MaxTimes = -1, BattleID = 104, BossDrop = { 1014 } })
S(5001, 51, 5, 0, { 500101, 500102 })

-- fairy palace: passing a level unlocks the palace of FairyPalaceDef with that LevelInfoID
L(800101, { StaminaCost = 0, MaxTimes = -1, BattleID = 101, BossDrop = { 1019 } })
L(800102, { PreLevelID = 800101, StaminaCost = 0, MaxTimes = -1, BattleID = 102, BossDrop = { 1019 } })
L(800103, { PreLevelID = 800102, StaminaCost = 0, MaxTimes = -1, BattleID = 103, BossDrop = { 1019 } })
S(8001, 81, 8, 1, { 800101, 800102, 800103 })

-- activity stage open days (1 Monday .. 7 Sunday)
ActivityChallengeDef = {
	[1] = { ID = 1, HoldDay = { 1, 2, 3, 4, 5, 6, 7 }, StageIds = { 3001 } },
	[2] = { ID = 2, HoldDay = { 2, 4, 6, 7 }, StageIds = { 3002 } },
}

-- price of the n-th reset / purchase: a group's price applies from Times on
StepPriceDef = {}
do
	local id = 0
	for g, steps in ipairs({ { { 1, 20 }, { 2, 40 }, { 4, 80 } }, { { 1, 50 }, { 2, 100 } },
		{ { 1, 30 }, { 3, 60 } }, { { 1, 10 }, { 5, 20 }, { 10, 40 } } }) do
		for _, s in ipairs(steps) do
			id = id + 1
			StepPriceDef[id] = { ID = id, GroupID = g, Times = s[1], Price = s[2] }
		end
	end
end

-- reset a level's daily times / the tower (Difficulty None), paid in diamonds (CostType 2)
ResetChapterDef = {
	[1] = { ID = 1, GroupID = 1, CostType = 2, StageType = 1, DifficultyType = 1 },
	[2] = { ID = 2, GroupID = 1, CostType = 2, StageType = 1, DifficultyType = 2 },
	[3] = { ID = 3, GroupID = 1, CostType = 2, StageType = 2, DifficultyType = 1 },
	[4] = { ID = 4, GroupID = 1, CostType = 2, StageType = 3, DifficultyType = 1 },
	[5] = { ID = 5, GroupID = 2, CostType = 2, StageType = 4, DifficultyType = 0 },
}

-- buying tower elite times
BuyChapterCountDef = {
	[1] = { ID = 1, GroupID = 3, CostType = 2, StageType = 5, DifficultyType = 0 },
}

-- damage ranking per normal level: rank bands (ascending) and their coin
LevelDamageRankRewardDef = {}
for i, lv in ipairs({ 100101, 100102, 100103, 100201, 100202, 100203 }) do
	LevelDamageRankRewardDef[i] = { ID = i, LevelID = lv, RankSize = 10, ShowSize = 10,
		Ranking = { 1, 2, 4 }, RewardCoin = { 1000, 500, 200 } }
end

-- tower attribute fixes offered after each floor (ids must be consecutive); AttrType = AttributeType
AttrAwardDef = {}
for i, a in ipairs({ 1, 2, 4, 5, 6 }) do
	AttrAwardDef[i] = { ID = i, AttrType = a, Percent3 = 3, AddNum3 = 0, Percent6 = 6, AddNum6 = 0, Percent9 = 10, AddNum9 = 0 }
end

-- tower luck: reward bonus (1/10000) and weight for every ELuckyType
AwardCritDef = {
	[1] = { ID = 1, LuckyType = 1, RewardPercent = 0, Weight = 70 },
	[2] = { ID = 2, LuckyType = 2, RewardPercent = 5000, Weight = 20 },
	[3] = { ID = 3, LuckyType = 3, RewardPercent = 10000, Weight = 8 },
	[4] = { ID = 4, LuckyType = 4, RewardPercent = 20000, Weight = 2 },
}

-- tower secret goods offered after a defeat; Star is compared with the role level
DisCountDef = {
	[1] = { ID = 1, Star = 0, DropType = 6, RefId = 33004, Count = 5, Weight = 50, Price = 100, Discount = 50 },
	[2] = { ID = 2, Star = 0, DropType = 6, RefId = 33002, Count = 10, Weight = 50, Price = 100, Discount = 60 },
	[3] = { ID = 3, Star = 20, DropType = 6, RefId = 33005, Count = 3, Weight = 50, Price = 200, Discount = 100 },
	[4] = { ID = 4, Star = 20, DropType = 7, RefId = 10012, Count = 10, Weight = 50, Price = 300, Discount = 150 },
}

-- secret explore levels (ids are secret ids); StarAward<n> = drop group for reaching star goal n
SecretExploreLevelDef = {}
for i = 1, 3 do
	local id = 9000 + i
	SecretExploreLevelDef[id] = { ID = id, Name = "Secret " .. i, Detail = "Secret", Description = "Secret",
		EntityID = 20011, PreLevelID = i > 1 and id - 1 or 0, PreStageID = 0, StaminaCost = 5,
		BossDrop = { 1015 }, MonsterDrop = { 1002 }, BattleID = 103, LevelChestDrop = { 1004 },
		StarAward1 = 1016, StarAward2 = 1016, StarAward3 = 1016 }
end

-- fairy palaces: patrol drops by weight, devil invasion chance (1/10000; the first palace is always invaded)
FairyPalaceDef = {}
for i = 1, 3 do
	FairyPalaceDef[i] = { ID = i, LevelInfoID = 800100 + i, RoleDropID = 1100, RoleDropWeight = 40,
		SpecialtyDropID = 1101, SpecialtyDropWeight = 30, TopDropID = 1102, TopDropWeight = 10,
		EtcDropID = 1103, EtcDropWeight = 20, DevilInvadeProbability = i == 1 and 10000 or 2000, KillDevilDropID = 1104, BeHelpedDropID = 1105 }
end

-- patrol log texts, keyed by palace id and event type (EPatrolEventType)
FairyLogDef = {
	[1] = { ID = 1, LevelInfoRefId = 800101, EPatrolEventType = 1 },
	[2] = { ID = 2, LevelInfoRefId = 800102, EPatrolEventType = 2 },
	[3] = { ID = 3, LevelInfoRefId = 800103, EPatrolEventType = 8 },
}

-- patrol modes: Profit = minutes per reward, PersistTime = ETimeModeType (1: 4h, 2: 8h, 3: 12h)
FairyPatrolModeDef = {
	[1] = { ID = 1, EPatrolModeType = 1, Profit = 30, PersistTime = 1, CostJl = 2, CoatDiamond = 0, MinExecutorPiece = 1, MaxExecutorPiece = 2 },
	[2] = { ID = 2, EPatrolModeType = 2, Profit = 30, PersistTime = 2, CostJl = 4, CoatDiamond = 0, MinExecutorPiece = 1, MaxExecutorPiece = 3 },
	[3] = { ID = 3, EPatrolModeType = 3, Profit = 30, PersistTime = 3, CostJl = 0, CoatDiamond = 20, MinExecutorPiece = 2, MaxExecutorPiece = 4 },
}

-- exorcism bosses by role level band (UserLV = lowest level), picked by Rate weight
ExorcismBaseDef = {
	[1] = { ID = 1, UserLV = 1, Rate = 60, BattleID = 301, Expire = 120, FindReward = 1060, PartakeReward = 1061, StrikeReward = 1062, XianGongReward = 2, EntityID = 20011, GmPlayerGroupId = 70011 },
	[2] = { ID = 2, UserLV = 1, Rate = 40, BattleID = 301, Expire = 120, FindReward = 1060, PartakeReward = 1061, StrikeReward = 1062, XianGongReward = 3, EntityID = 20011, GmPlayerGroupId = 70012 },
	[3] = { ID = 3, UserLV = 20, Rate = 50, BattleID = 301, Expire = 180, FindReward = 1060, PartakeReward = 1061, StrikeReward = 1062, XianGongReward = 3, EntityID = 20011, GmPlayerGroupId = 70011 },
	[4] = { ID = 4, UserLV = 20, Rate = 50, BattleID = 301, Expire = 180, FindReward = 1060, PartakeReward = 1061, StrikeReward = 1062, XianGongReward = 4, EntityID = 20011, GmPlayerGroupId = 70012 },
}

-- exorcism daily rewards (Type = EDropType, Id = ref id or -1); SumDamage counts the day's exorcism
-- points (EDropType.SecretAreaPoint: 1 per started 10000 damage of an attack); NeedLevel is compared
-- with the role level kept at the day's reset (0 on a role's first day)
ExorcismDailyRewardDef = {
	[1] = { ID = 1, Des = "Points 1", NeedLevel = 0, SumDamage = 1, Type = 1, Id = -1, Num = 2000 },
	[2] = { ID = 2, Des = "Points 3", NeedLevel = 0, SumDamage = 3, Type = 2, Id = -1, Num = 50 },
	[3] = { ID = 3, Des = "Points 10", NeedLevel = 0, SumDamage = 10, Type = 6, Id = 33021, Num = 1 },
	[4] = { ID = 4, Des = "Points 3 (level 20)", NeedLevel = 20, SumDamage = 3, Type = 2, Id = -1, Num = 80 },
}
