-- Drop groups and what refers to them only by id (drop check, rewards, mails).
-- DropGroupType: 1 Parallel (each row rolls Probability/10000), 2 Once (one row by weight Probability),
-- 3 OpenControl (first row whose Probability names an opened OpenControlDef row), 4 Select (every row).
-- DropType (EDropType): 1 Coin, 2 Diamond, 3 Exp, 4 Role, 5 Equip, 6 Item, 7 RolePiece, 8 EquipPiece,
-- 9 DropGroup, 10 AccessoryPiece, 12 JingYuan, 13 Popular, 14 WakeUpEquip, 15 SoulJage, 16 YiXing, 17 XianGong,
-- 18 Energy, 19 Power, 20 Artifact, 21 ArtifactPiece, 22 Honor, 23 Fashion, 25 ShenHun, 30 LongHun,
-- 32 SuperWeapon. Currencies use DropID -1; DropLevel is the card level for Role/Artifact.

DropDef = {}
local rowId = 0
-- each entry: { DropType, DropID, MinNum, MaxNum, Probability, counter }
local function G(groupId, groupType, entries)
	for _, e in ipairs(entries) do
		rowId = rowId + 1
		local t = { ID = rowId, GroupID = groupId, DropGroupType = groupType, DropType = e[1], DropID = e[2],
			DropLevel = 1, MinNum = e[3], MaxNum = e[4] or e[3], Probability = e[5] or 10000 }
		if e[6] then
			t.CounterNum, t.CountDemand, t.DefaultCount, t.MinCount = e[6], e[7], 0, 0
		end
		DropDef[rowId] = t
	end
end
local PAR, ONCE, OPEN, SEL = 1, 2, 3, 4

-- birth (Constant.BIRTH_DROP_GROUP): a starter kit for every system
G(1000, SEL, {
	{ 1, -1, 50000 }, { 2, -1, 2000 }, { 19, -1, 50 }, { 18, -1, 10 }, { 12, -1, 500 }, { 15, -1, 500 }, { 16, -1, 10 },
	{ 4, 10010, 1 }, { 4, 10011, 1 }, { 4, 10012, 1 }, { 4, 10010, 1 }, { 4, 10096, 2 },
	{ 5, 11101, 1 }, { 5, 11102, 1 }, { 5, 11103, 1 }, { 5, 11104, 1 }, { 5, 14001, 1 }, { 5, 14002, 1 },
	{ 5, 14030, 2 }, { 6, 33001, 50 }, { 6, 33002, 50 }, { 6, 33003, 20 }, { 6, 33004, 10 }, { 6, 33007, 20 },
	{ 6, 33008, 20 }, { 6, 33009, 50 }, { 6, 33010, 5 }, { 6, 33011, 10 }, { 6, 33013, 1 }, { 6, 33014, 30 },
	{ 6, 33015, 30 }, { 6, 33017, 30 }, { 6, 33018, 30 }, { 6, 33020, 20 }, { 6, 33021, 5 }, { 6, 33030, 1 },
	{ 7, 10013, 30 }, { 8, 11201, 30 }, { 10, 15005, 1 }, { 14, 18001, 2 }, { 14, 18002, 2 },
	{ 20, 14501, 1 }, { 21, 14500, 10 }, { 23, 16001, 1 }, { 32, 17001, 1 } })

-- chapters
G(1001, ONCE, { { 5, 11101, 1, 1, 3000 }, { 6, 33003, 1, 2, 3000 }, { 7, 10010, 1, 3, 4000 } })
G(1002, PAR, { { 1, -1, 100, 200 }, { 6, 33001, 1, 1, 5000 } })
G(1003, SEL, { { 2, -1, 20 }, { 6, 33002, 2 } })
G(1004, SEL, { { 1, -1, 500 }, { 6, 33009, 5 } })
G(1005, SEL, { { 1, -1, 1000 }, { 2, -1, 10 } })
G(1006, SEL, { { 1, -1, 2000 }, { 2, -1, 20 }, { 6, 33002, 5 } })
G(1007, SEL, { { 2, -1, 50 }, { 7, 10012, 5 } })
G(1008, ONCE, { { 5, 11201, 1, 1, 2500 }, { 5, 11202, 1, 1, 2500 }, { 5, 11203, 1, 1, 2500 }, { 5, 11204, 1, 1, 2500 } })
G(1009, ONCE, { { 7, 10013, 2, 5, 7000 }, { 5, 11301, 1, 1, 3000 } })
G(1010, PAR, { { 1, -1, 1000, 2000 }, { 6, 33009, 2, 2, 5000 } })
G(1011, SEL, { { 1, -1, 300 }, { 6, 33001, 1 } })
G(1012, SEL, { { 1, -1, 1000 }, { 6, 33004, 1 } })
G(1013, SEL, { { 2, -1, 50 }, { 6, 33005, 1 }, { 21, 14501, 5 } })
G(1014, ONCE, { { 8, 11301, 2, 4, 5000 }, { 6, 33016, 1, 2, 5000 } })
G(1015, SEL, { { 1, -1, 500 }, { 6, 33010, 1 } })
G(1016, SEL, { { 2, -1, 10 } })
G(1017, SEL, { { 9, 1002, 1 }, { 1, -1, 100 } })
G(1018, OPEN, { { 6, 33005, 1, 1, 3 }, { 6, 33004, 1, 1, 1 } })
G(1019, SEL, { { 1, -1, 800 }, { 7, 10011, 2 } })

-- card draws
G(1020, ONCE, { { 4, 10015, 1, 1, 5000 }, { 4, 10016, 1, 1, 3000 }, { 4, 10010, 1, 1, 1500 }, { 7, 10011, 5, 5, 500 } })
G(1021, ONCE, { { 4, 10010, 1, 1, 3000 }, { 4, 10011, 1, 1, 3000 }, { 4, 10012, 1, 1, 1800 },
	{ 4, 10013, 1, 1, 1800 }, { 4, 10014, 1, 1, 400, 1, 10 } })
G(1022, ONCE, { { 4, 10012, 1, 1, 4500 }, { 4, 10013, 1, 1, 4500 }, { 4, 10014, 1, 1, 1000 } })
G(1023, SEL, { { 4, 10012, 1 } })
G(1024, ONCE, { { 4, 10010, 1, 1, 8000 }, { 4, 10014, 1, 1, 2000 } })
G(1025, ONCE, { { 4, 10011, 1, 1, 8000 }, { 4, 10015, 1, 1, 2000 } })
G(1026, ONCE, { { 4, 10012, 1, 1, 5000 }, { 4, 10016, 1, 1, 5000 } })
G(1027, ONCE, { { 4, 10013, 1, 1, 10000 } })
G(1028, SEL, { { 1, -1, 100 } })

-- rob / arena (Constant.ROB_REWARD_DROPGROUP, ROB_FAKEREWARD_DROPGROUP, ARENA_REWARD_DROPGROUP,
-- ARENA_FAKEREWARD_DROPGROUP)
G(1030, ONCE, { { 1, -1, 500, 1000, 6000 }, { 6, 33003, 1, 2, 3000 }, { 2, -1, 10, 10, 1000 } })
G(1031, ONCE, { { 1, -1, 800, 800, 5000 }, { 6, 33004, 1, 1, 5000 } })
G(1032, ONCE, { { 1, -1, 500, 1000, 5000 }, { 13, -1, 20, 50, 4000 }, { 2, -1, 10, 10, 1000 } })
G(1033, ONCE, { { 13, -1, 30, 30, 5000 }, { 6, 33009, 2, 2, 5000 } })

-- tasks
G(1040, SEL, { { 1, -1, 1000 }, { 3, -1, 50 } })
G(1041, SEL, { { 2, -1, 50 }, { 1, -1, 2000 } })
G(1042, SEL, { { 2, -1, 20 }, { 6, 33001, 5 } })
G(1043, SEL, { { 4, 10013, 1 }, { 6, 33008, 10 } })
G(1044, SEL, { { 1, -1, 2000 } })
G(1045, SEL, { { 2, -1, 30 } })
G(1046, SEL, { { 2, -1, 60 }, { 6, 33021, 1 } })
G(1047, SEL, { { 1, -1, 1000 }, { 17, -1, 50 } })

-- rankings
G(1050, SEL, { { 2, -1, 200 }, { 1, -1, 10000 } })
G(1051, SEL, { { 2, -1, 50 }, { 1, -1, 2000 } })

-- exorcism rewards
G(1060, SEL, { { 17, -1, 100 }, { 1, -1, 2000 } })
G(1061, SEL, { { 17, -1, 50 } })
G(1062, SEL, { { 17, -1, 200 }, { 2, -1, 20 } })

-- world boss
G(1070, ONCE, { { 1, -1, 5000, 5000, 5000 }, { 30, -1, 10, 10, 5000 } })
G(1071, SEL, { { 2, -1, 100 }, { 30, -1, 50 } })

-- grain
G(1080, SEL, { { 1, -1, 3000 }, { 22, -1, 20 } })
G(1081, SEL, { { 1, -1, 1000 } })

-- gang progress chests, gang chapter chests, treasure map
G(1090, SEL, { { 1, -1, 1000 } })
G(1091, SEL, { { 1, -1, 2000 }, { 22, -1, 10 } })
G(1092, SEL, { { 2, -1, 20 }, { 22, -1, 20 } })
G(1093, SEL, { { 2, -1, 50 }, { 22, -1, 50 } })
G(1094, ONCE, { { 1, -1, 1000, 2000, 6000 }, { 22, -1, 20, 40, 4000 } })
G(1095, ONCE, { { 2, -1, 20, 50, 5000 }, { 6, 33014, 2, 4, 5000 } })
G(1096, SEL, { { 2, -1, 100 }, { 22, -1, 100 } })

-- fairy palace patrol events
G(1100, ONCE, { { 7, 10010, 1, 2, 5000 }, { 7, 10011, 1, 2, 5000 } })
G(1101, SEL, { { 6, 33001, 2 } })
G(1102, SEL, { { 2, -1, 10 } })
G(1103, SEL, { { 1, -1, 500 } })
G(1104, SEL, { { 1, -1, 1000 } })
G(1105, SEL, { { 6, 33009, 2 } })

-- item boxes (ItemDef.Var1): the orange exp box (Constant.ORANGE_EXP_CARD_BOX_ID) and a gift box
G(1110, SEL, { { 4, 10100, 5 } })
G(1111, SEL, { { 2, -1, 100 }, { 1, -1, 5000 }, { 6, 33020, 5 } })

-- GM drop check: how many times each group is rolled (Cycle: counter reset period)
DropCheckDef = {
	[1] = { ID = 1, DropGroupID = 1020, Cycle = 0, Times = 100 },
	[2] = { ID = 2, DropGroupID = 1021, Cycle = 10, Times = 100 },
}

RewardDef = {
	[1] = { ID = 1, Title = "Compensation", Des = "Server maintenance compensation", DropGroupId = 1111 },
	[2] = { ID = 2, Title = "Gift", Des = "Daily gift", DropGroupId = 1044 },
}

-- mail templates by RoleMail.mailRefId ({n} = n-th parameter); shown by the client
MailDef = {
	[1] = { ID = 1, MailTitle = "Arena", Detail = "You beat {0} in the arena" },
	[2] = { ID = 2, MailTitle = "Arena", Detail = "{0} beat you, your rank is now {1}" },
	[3] = { ID = 3, MailTitle = "Arena", Detail = "{0} challenged you and lost" },
	[4] = { ID = 4, MailTitle = "Robbed", Detail = "{1} robbed your {0}" },
	[8] = { ID = 8, MailTitle = "Gang", Detail = "You joined the gang {0}" },
	[9] = { ID = 9, MailTitle = "Gang", Detail = "You were removed from the gang {0}" },
	[10] = { ID = 10, MailTitle = "Gang", Detail = "The gang {0} was dismissed" },
	[11] = { ID = 11, MailTitle = "Friend", Detail = "{0} is now your friend" },
	[12] = { ID = 12, MailTitle = "Gang", Detail = "Your request to join {0} was refused" },
}
