-- Module opening, tasks (daily, achievements, 7-day, activity, grain, world boss, rob), 7-day event,
-- VIP.

-- modules opened by role level (and a played level, ChapterID); modules not listed are always open.
-- ModularType = EOpenModularType value.
OpenControlDef = {}
for id, r in ipairs({
	{ "Formation", 1, 1 }, { "RoleUplevel", 2, 1 }, { "EquipEnhance", 3, 1 }, { "RoleAdvance", 7, 2 },
	{ "Foster", 9, 3 }, { "Pvp", 10, 3 }, { "Destiny", 12, 4 }, { "Rob", 13, 5 }, { "Tower", 16, 5 },
	{ "ActivityChapter", 19, 3 }, { "LegendChapter", 20, 3, 100103 }, { "OutfitRefine", 21, 4 },
	{ "FairyPalace", 22, 6 }, { "Practice", 23, 6 }, { "Exorcism", 24, 8 }, { "WakeUp", 27, 8 },
	{ "DailyTaskAchieve", 34, 1 }, { "RaffleCard", 35, 1 }, { "Artifact", 63, 1 }, { "WorldBoss", 72, 10 },
	{ "Grain", 76, 10 }, { "SuperWeapon", 77, 6 }, { "League", 55, 5 }, { "AccessoryRefine", 26, 6 },
	{ "SecretExplore", 68, 10 }, { "Fashion", 62, 2 }, { "SpecialShop", 41, 5 } }) do
	OpenControlDef[id] = { ID = id, Name = r[1], ModularType = r[2], Level = r[3], ChapterID = r[4] or 0 }
end

-- tasks. ContentType (ETaskContentType): 0 daily, 1 achievement, 2 7-day, 3 activity, 4 grain,
-- 5 long hun, 6 kill dragon, 7 rob. TaskAchieveType = ETaskAchieveType value, Parameter = target.
-- Achievement groups are chains of consecutive ids.
TaskAchieveDef = {}
local function T(id, contentType, groupId, order, taskType, parameter, dropId, score)
	TaskAchieveDef[id] = { ID = id, ContentType = contentType, GroupID = groupId, Order = order, ShowOrder = order,
		Parameter = parameter, DropID = dropId, Score = score or 0, TaskAchieveType = taskType, CalcProgressDay = 0 }
end
-- daily: challenge normal levels, normal draw, strengthen equipment, arena, gift energy, legend levels
T(1001, 0, 1, 1, 1, 3, 1040, 20)
T(1002, 0, 2, 2, 38, 1, 1040, 20)
T(1003, 0, 3, 3, 3, 2, 1040, 20)
T(1004, 0, 4, 4, 28, 2, 1040, 20)
T(1005, 0, 5, 5, 26, 1, 1040, 20)
T(1006, 0, 6, 6, 27, 1, 1040, 20)
-- achievements: role level, normal victories, fight number
T(2001, 1, 11, 1, 4, 5, 1041)
T(2002, 1, 11, 2, 4, 10, 1041)
T(2003, 1, 11, 3, 4, 20, 1041)
T(2011, 1, 12, 1, 61, 3, 1041)
T(2012, 1, 12, 2, 61, 10, 1041)
T(2013, 1, 12, 3, 61, 30, 1041)
T(2021, 1, 13, 1, 11, 1000, 1041)
T(2022, 1, 13, 2, 11, 5000, 1041)
T(2023, 1, 13, 3, 11, 20000, 1041)
-- activity tasks, referred to by the activity XML (taskRefId): level, sign-in days, cornucopia draws,
-- single / total charge amount, phone binding, first charge, open fund level, fund buyers, elite wins
for id, r in pairs({ [3001] = { 4, 10 }, [3007] = { 4, 20 }, [3008] = { 4, 30 }, [3002] = { 50, 60 },
	[3005] = { 48, 1 }, [3006] = { 48, 2 }, [3003] = { 48, 3 }, [3004] = { 49, 5 },
	[3011] = { 56, 6 }, [3012] = { 56, 30 }, [3013] = { 56, 98 }, [3021] = { 55, 6 }, [3022] = { 55, 60 },
	[3023] = { 55, 300 }, [3031] = { 63, 1 }, [3041] = { 57, 1 }, [3051] = { 58, 10 }, [3052] = { 58, 20 },
	[3053] = { 58, 30 }, [3061] = { 59, 1 }, [3062] = { 59, 5 }, [3071] = { 62, 1 }, [3072] = { 62, 5 } }) do
	T(id, 3, 30, id - 3000, r[1], r[2], 1041)
end
-- 7-day tasks: two per day (ActivityDay7Def.Tab1)
for d = 1, 7 do
	T(4000 + 2 * d - 1, 2, 40 + d, 1, 1, 2 * d, 1042)
	T(4000 + 2 * d, 2, 40 + d, 2, 38, d, 1042)
end
-- grain, long hun, kill dragon, rob
T(5001, 4, 51, 1, 51, 1, 1047)
T(5101, 5, 52, 1, 52, 1, 1047)
T(5201, 6, 53, 1, 53, 1, 1047)
T(5301, 7, 54, 1, 54, 3, 1047)
T(5302, 7, 54, 2, 54, 10, 1047)

-- task sets: ContentType 0 = daily set (the highest id whose OpenControl row is open; 0 = always),
-- with score chests (Score thresholds, DropID groups); ContentType 1 = achievement groups
TaskAchieveGeneralDef = {
	[1] = { ID = 1, ContentType = 0, GroupConfig = { 1, 2, 3, 4, 5 }, OpenControl = 0, Score = { 20, 40, 60 }, DropID = { 1044, 1045, 1046 } },
	[2] = { ID = 2, ContentType = 0, GroupConfig = { 1, 2, 3, 4, 5, 6 }, OpenControl = 11, Score = { 20, 60, 100 }, DropID = { 1044, 1045, 1046 } },
	[3] = { ID = 3, ContentType = 1, GroupConfig = { 11, 12, 13 }, OpenControl = 0 },
}

-- 7-day event, group 1: day's tasks (TabType 1 Task) and a shop item (TabType 2 Shop) bought with
-- MoneyType1 / Price1, giving ShopDropId; BuyMaxTime is the server-wide stock, one per role
ActivityDay7Def = {}
for d = 1, 7 do
	ActivityDay7Def[d] = { ID = d, GroupId = 1, Day = d, Tab1 = { 4000 + 2 * d - 1, 4000 + 2 * d }, TabType1 = 1,
		TabType4 = 2, MoneyType1 = 2, MoneyID1 = -1, Price1 = 50 * d, BuyMaxTime = 100, ShopDropId = 1043 }
end

-- VIP levels 0..10 and their total VIP exp
VipLevelDef = {}
for l, exp in ipairs({ 0, 60, 300, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000 }) do
	VipLevelDef[l] = { ID = l, Level = l - 1, EXP = exp }
end

-- VIP values (Para1; Para2 extra) by EVipType, from a VIP level (Level -1) or a role level
-- (VipLevel -1) upwards
VipDef = {}
for id, r in ipairs({
	{ 3, 1, 0, 0 }, { 3, 3, 0, 3 }, { 4, 3, 0, 0 }, { 4, 5, 0, 5 }, { 5, 1, 0, 1 }, { 5, 1, 0, -1, 20 },
	{ 6, 2, 0, 0 }, { 6, 3, 0, 3 }, { 7, 200, 0, 0 }, { 7, 300, 0, 5 }, { 8, 5, 0, 2 }, { 8, 5, 0, -1, 10 },
	{ 9, 1, 0, 2 }, { 10, 1, 0, 1 }, { 11, 1, 0, 3 }, { 12, 10, 0, 0 }, { 13, 1, 0, 1 }, { 14, 1, 0, 3 },
	{ 15, 5, 0, 2 }, { 15, 5, 0, -1, 10 }, { 16, 1, 0, 1 }, { 17, 10, 1022, 5 }, { 18, 2, 0, 0 }, { 18, 5, 0, 5 },
	{ 19, 300, 0, 0 }, { 20, 200, 0, 0 }, { 21, 100, 0, 0 }, { 22, 2, 0, 0 }, { 23, 2, 0, 0 }, { 24, 1, 0, 2 },
	{ 25, 1, 0, 1 }, { 100, 5, 0, 0 }, { 100, 10, 0, 3 }, { 200, 10, 0, 0 }, { 200, 20, 0, 3 }, { 300, 3, 0, 0 },
	{ 301, 3, 0, 0 } }) do
	VipDef[id] = { ID = id, VipType = r[1], Para1 = r[2], Para2 = r[3], VipLevel = r[4], Level = r[5] or -1 }
end
