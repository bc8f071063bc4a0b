-- Base definitions: levels, characters (cards, monsters, artifacts), props, battles, items,
-- equipment, accessory pieces, fashions, super weapons, handbook, random names.
-- Enum fields hold the Java enum value (QualityType 1 White .. 6 Red, 7 MainRole; ESchool 1 ShuShan,
-- 2 MoJiao, 3 KunLun, 4 EMei; EntityCategroy 1 Physics, 2 Magic, 3 Defense, 4 Heal, 5 MainRoleMagic,
-- 6 MainRolePhysics; EquipType 1 Weapon, 2 Helmet, 3 Armour, 4 Belt, 5 Ring, 6 Jade, 7 ExpAccessory).

-- role level 1..30: main card exp, level-up power/energy, per stamina/energy rewards, card exp per
-- quality, foster caps
LevelDef = {}
for l = 1, 30 do
	LevelDef[l] = { ID = l, LeadingEXP = 100 * l, AwardPower = 10, AwardEnergy = 2,
		BattleExp = 10 + l, BattleCoin = 50 + 10 * l, EnergyExp = 20 + 2 * l, EnergyCoin = 100 + 20 * l,
		WhiteEXP = 20 * l, GreenEXP = 30 * l, BlueEXP = 50 * l, PurpleEXP = 80 * l, OrangeEXP = 120 * l,
		RedEXP = 200 * l, FosterMaxHP = 50 * l, FosterAttack = 10 * l, FosterPhyDefense = 5 * l,
		FosterMagDefense = 5 * l }
end

-- cards: stats grow 10% of the base per level; rates in 1/10000
CharacterDef = {}
local function C(t)
	t.Tag, t.School, t.Category = t.Tag or 0, t.School or 0, t.Category or 0
	t.MaxMp, t.DefaultMp = t.MaxMp or 100, t.DefaultMp or 0
	t.GrowupMaxHP = math.floor(t.MaxHp / 10)
	t.GrowupAttack = math.floor(t.Attack / 10)
	t.GrowupPhysicsDefense = math.floor(t.PhyDefense / 10)
	t.GrowupMagicDefense = math.floor(t.MagDefense / 10)
	t.CritChance, t.CritEnhance, t.ParryChance, t.ParryEnhance = 500, 5000, 500, 3000
	t.Exp, t.LevelExp, t.Price = t.Exp or 100, t.LevelExp or 10, t.Price or 100
	t.MaxCount, t.JingYuan, t.PropGroupID = t.MaxCount or 20, t.JingYuan or 10, t.PropGroupID or 0
	t.WakeUpCostGroupID, t.WakeUpEquipGroupID = t.WakeUpCostGroupID or 1, t.WakeUpEquipGroupID or 1
	CharacterDef[t.ID] = t
end
-- main cards (Constant.MAIN_CARD_REF_ID, man / woman) and their practice upgrades; wake-up cost
-- group 2 asks for no duplicate card
C{ ID = 10001, Name = "Hero", School = 1, Quality = 7, Category = 6, WakeUpCostGroupID = 2, MaxHp = 1200, Attack = 150, PhyDefense = 60, MagDefense = 50 }
C{ ID = 10093, Name = "Heroine", School = 4, Quality = 7, Category = 5, WakeUpCostGroupID = 2, MaxHp = 1000, Attack = 170, PhyDefense = 50, MagDefense = 60 }
C{ ID = 10002, Name = "Hero II", School = 1, Quality = 7, Category = 6, WakeUpCostGroupID = 2, MaxHp = 1500, Attack = 190, PhyDefense = 80, MagDefense = 70 }
C{ ID = 10094, Name = "Heroine II", School = 4, Quality = 7, Category = 5, WakeUpCostGroupID = 2, MaxHp = 1300, Attack = 210, PhyDefense = 70, MagDefense = 80 }
-- partner (Constant.PARTENER_CARD_REF_ID) and collectable cards
C{ ID = 10044, Name = "Partner", School = 2, Quality = 4, Category = 1, MaxHp = 900, Attack = 120, PhyDefense = 50, MagDefense = 40 }
C{ ID = 10010, Name = "Sword", School = 1, Quality = 4, Category = 1, MaxHp = 900, Attack = 130, PhyDefense = 50, MagDefense = 40 }
C{ ID = 10011, Name = "Flame", School = 2, Quality = 4, Category = 2, MaxHp = 800, Attack = 140, PhyDefense = 40, MagDefense = 50 }
C{ ID = 10012, Name = "Shield", School = 3, Quality = 5, Category = 3, MaxHp = 1600, Attack = 100, PhyDefense = 90, MagDefense = 80, Exp = 200, MaxCount = 30, JingYuan = 30, Price = 300 }
C{ ID = 10013, Name = "Healer", School = 4, Quality = 5, Category = 4, MaxHp = 1000, Attack = 110, PhyDefense = 50, MagDefense = 70, Exp = 200, MaxCount = 30, JingYuan = 30, Price = 300 }
C{ ID = 10014, Name = "Dragon", School = 1, Quality = 6, Category = 1, MaxHp = 2000, Attack = 250, PhyDefense = 100, MagDefense = 90, Exp = 400, MaxCount = 40, JingYuan = 80, Price = 800 }
C{ ID = 10015, Name = "Apprentice", School = 2, Quality = 3, Category = 2, MaxHp = 600, Attack = 80, PhyDefense = 30, MagDefense = 30, Exp = 50, MaxCount = 10, JingYuan = 5 }
C{ ID = 10016, Name = "Guard", School = 3, Quality = 2, Category = 3, MaxHp = 700, Attack = 60, PhyDefense = 40, MagDefense = 30, Exp = 30, MaxCount = 10, JingYuan = 2 }
-- experience cards (Constant.BLUE/PURPLE/ORANGE_EXP_CARD_ID)
C{ ID = 10096, Name = "Blue Exp", Quality = 3, MaxHp = 100, Attack = 10, PhyDefense = 5, MagDefense = 5, Exp = 100, LevelExp = 0, MaxCount = 10, JingYuan = 1 }
C{ ID = 10095, Name = "Purple Exp", Quality = 4, MaxHp = 100, Attack = 10, PhyDefense = 5, MagDefense = 5, Exp = 500, LevelExp = 0, MaxCount = 10, JingYuan = 2 }
C{ ID = 10100, Name = "Orange Exp", Quality = 5, MaxHp = 100, Attack = 10, PhyDefense = 5, MagDefense = 5, Exp = 2000, LevelExp = 0, MaxCount = 10, JingYuan = 5 }
-- monsters (PropDef group 1) and bosses (PropDef group 2)
C{ ID = 20001, Name = "Wolf", Quality = 3, Category = 1, MaxHp = 500, Attack = 60, PhyDefense = 20, MagDefense = 20, PropGroupID = 1 }
C{ ID = 20002, Name = "Imp", Quality = 3, Category = 2, MaxHp = 400, Attack = 70, PhyDefense = 15, MagDefense = 25, PropGroupID = 1 }
C{ ID = 20003, Name = "Golem", Quality = 3, Category = 3, MaxHp = 900, Attack = 40, PhyDefense = 40, MagDefense = 30, PropGroupID = 1 }
C{ ID = 20004, Name = "Shaman", Quality = 4, Category = 4, MaxHp = 600, Attack = 50, PhyDefense = 20, MagDefense = 40, PropGroupID = 1 }
C{ ID = 20005, Name = "Chief", Quality = 4, Category = 1, MaxHp = 1500, Attack = 90, PhyDefense = 40, MagDefense = 30, PropGroupID = 1 }
C{ ID = 20010, Name = "Dragon King", Quality = 6, Category = 1, MaxHp = 50000, Attack = 300, PhyDefense = 100, MagDefense = 100, PropGroupID = 2 }
C{ ID = 20011, Name = "Demon", Quality = 5, Category = 2, MaxHp = 20000, Attack = 250, PhyDefense = 80, MagDefense = 80, PropGroupID = 2 }
C{ ID = 20012, Name = "Warlord", Quality = 5, Category = 1, MaxHp = 10000, Attack = 200, PhyDefense = 70, MagDefense = 60, PropGroupID = 2 }
-- artifacts (Constant.FIRST_ARTIFACT_ID first); MaxCount = pieces per artifact
C{ ID = 14500, Name = "Bell", Quality = 4, MaxHp = 200, Attack = 20, PhyDefense = 10, MagDefense = 10, MaxCount = 10, Price = 200 }
C{ ID = 14501, Name = "Mirror", Quality = 5, MaxHp = 300, Attack = 30, PhyDefense = 15, MagDefense = 15, MaxCount = 20, Price = 400 }
C{ ID = 14502, Name = "Gourd", Quality = 6, MaxHp = 500, Attack = 50, PhyDefense = 25, MagDefense = 25, MaxCount = 30, Price = 800 }

-- robot attribute overrides by group and level (looked up downwards to the nearest level)
PropDef = {}
do
	local id = 0
	for g, mul in ipairs({ 1, 5 }) do
		for _, l in ipairs({ 1, 10, 20, 30 }) do
			id = id + 1
			PropDef[id] = { ID = id, GroupID = g, Level = l, MaxHp = 500 * mul * l, Attack = 50 * mul + 10 * mul * l,
				MaxMp = 100, PhyDefense = 20 * mul + 3 * l, MagDefense = 20 * mul + 3 * l, CritChance = 500,
				CritChanceReduction = 0, ParryChance = 500, ParryChanceReduction = 0, DefaultMp = 0 }
		end
	end
end

-- monster line-ups: RedSide1 = { refId, position, refId, position, ... }
BattleDef = {
	[101] = { ID = 101, RedSide1 = { 20001, 1, 20002, 2 } },
	[102] = { ID = 102, RedSide1 = { 20001, 1, 20002, 2, 20003, 3 } },
	[103] = { ID = 103, RedSide1 = { 20003, 1, 20004, 2, 20005, 3 } },
	[104] = { ID = 104, RedSide1 = { 20001, 1, 20002, 2, 20003, 3, 20005, 4 } },
	[201] = { ID = 201, RedSide1 = { 20012, 1, 20001, 2 } },
	[202] = { ID = 202, RedSide1 = { 20012, 1, 20003, 2, 20004, 3 } },
	[301] = { ID = 301, RedSide1 = { 20011, 1 } },
	[302] = { ID = 302, RedSide1 = { 20010, 1 } },
}

-- items; EItemType: 1 FostBolus, 2 AdvancedBolus, 3 Box, 4 RefineStone, 5 AccessoryRefineStone,
-- 6 WakeUpBolus, 7 DestinyStone, 8 RefreshToken, 9 PracticeMirror, 10 RedCardElite, 11 FreeRobCard,
-- 12 ArtifactStrengthStone, 13 FashionElite, 14 RedEquipElite, 15 SuperWeaponElite, 16 ArtifactRefineStone.
-- Var1: box drop group / refine exp / free-rob minutes.
ItemDef = {}
local function I(id, name, typ, quality, price, var1)
	ItemDef[id] = { ID = id, Name = name, Type = typ, Quality = quality, StackingNum = 999, BasePrice = price,
		Var1 = var1 or 0, Description = name }
end
I(33001, "Foster Pill", 1, 3, 10)
I(33002, "Advance Pill", 2, 3, 10)
I(33003, "Green Refine Stone", 4, 2, 5, 10)
I(33004, "Blue Refine Stone", 4, 3, 10, 50)
I(33005, "Purple Refine Stone", 4, 4, 20, 200)
I(33006, "Orange Refine Stone", 4, 5, 50, 1000)
I(33007, "Star Stone", 5, 4, 20)
I(33008, "Awaken Pill", 6, 4, 20)
I(33009, "Destiny Stone", 7, 3, 10)
I(33010, "Refresh Token", 8, 3, 10)
I(33011, "Practice Mirror", 9, 4, 20)
I(33012, "Red Card Essence", 10, 6, 50)
I(33013, "Peace Token", 11, 3, 10, 60)
I(33014, "Artifact Stone", 12, 4, 20)
I(33015, "Fashion Essence", 13, 4, 20)
I(33016, "Red Equip Essence", 14, 6, 50)
I(33017, "Guard Mirror", 15, 4, 20)
I(33018, "Artifact Refine Stone", 16, 4, 20)
I(33020, "Summon Token", 0, 3, 10)
I(33021, "Elite Summon Token", 0, 4, 50)
I(33022, "School Summon Token", 0, 4, 50)
I(33030, "Gift Box", 3, 4, 100, 1111)
I(33045, "Orange Exp Box", 3, 5, 100, 1110)

-- equipment: 4 slots x 4 qualities (Green 2 .. Orange 5), accessories (Ring/Jade), exp accessories
EquipDef = {}
local function E(id, name, etype, quality, hp, atk, pdef, mdef, extra)
	local t = { ID = id, Name = name, Description = name, EquipType = etype, Quality = quality, GroupID = 1,
		Price = 50 * quality, Exp = 20 * quality, MaxHp = hp, MaxMp = 0, Attack = atk, PhyDefense = pdef,
		MagDefense = mdef, GrowupMaxHP = math.floor(hp / 10), GrowupAttack = math.floor(atk / 10),
		GrowupPhysicsDefense = math.floor(pdef / 10), GrowupMagicDefense = math.floor(mdef / 10),
		MaxCount = 10 * quality, XuanTie = 5 * quality, SoulJage = 5 * quality }
	for k, v in pairs(extra or {}) do t[k] = v end
	EquipDef[id] = t
end
for q = 2, 5 do
	local m = q - 1
	E(11000 + 100 * m + 1, "Weapon" .. q, 1, q, 0, 40 * m, 0, 0)
	E(11000 + 100 * m + 2, "Helmet" .. q, 2, q, 200 * m, 0, 10 * m, 10 * m)
	E(11000 + 100 * m + 3, "Armour" .. q, 3, q, 0, 0, 30 * m, 10 * m)
	E(11000 + 100 * m + 4, "Belt" .. q, 4, q, 0, 0, 10 * m, 30 * m)
end
E(14001, "Ring3", 5, 3, 0, 30, 0, 0)
E(14002, "Jade3", 6, 3, 300, 0, 0, 0)
E(14003, "Ring4", 5, 4, 0, 60, 0, 0)
E(14004, "Jade4", 6, 4, 600, 0, 0, 0)
E(14005, "Ring5", 5, 5, 0, 100, 0, 0)
E(14006, "Jade5", 6, 5, 1000, 0, 0, 0)
E(14029, "Purple Exp Jade", 7, 4, 0, 0, 0, 0, { Exp = 500 })
E(14030, "Blue Exp Jade", 7, 3, 0, 0, 0, 0, { Exp = 100 })
E(14031, "Green Exp Jade", 7, 2, 0, 0, 0, 0, { Exp = 30 })

-- two pieces for each Ring/Jade
AccessoryPieceDef = {}
for i = 1, 6 do
	for pos = 1, 2 do
		local id = 15000 + 2 * (i - 1) + pos
		AccessoryPieceDef[id] = { ID = id, AccessoryID = 14000 + i, Name = "Piece" .. i .. "-" .. pos,
			Description = "Accessory piece", Pos = pos }
	end
end

-- fashions (Attr = AttributeType: 1 MaxHp, 2 Attack, 4 PhyDefense, 5 MagDefense)
FashionDef = {
	[16001] = { ID = 16001, name = "Blue Robe", Attr1 = 1, Attr1Num = 200, Attr2 = 2, Attr2Num = 20, Quality = 3 },
	[16002] = { ID = 16002, name = "Purple Robe", Attr1 = 2, Attr1Num = 40, Attr2 = 4, Attr2Num = 20, Quality = 4 },
	[16003] = { ID = 16003, name = "Gold Robe", Attr1 = 1, Attr1Num = 600, Attr2 = 5, Attr2Num = 40, Quality = 5 },
}

SuperWeaponDef = {
	[17001] = { ID = 17001, Name = "Blue Blade", Quality = 3 },
	[17002] = { ID = 17002, Name = "Purple Blade", Quality = 4 },
	[17003] = { ID = 17003, Name = "Orange Blade", Quality = 5 },
}

-- rows keyed by CharacterID in Java; the Lua key is the row id
HandbookDef = {}
for i, cid in ipairs({ 10010, 10011, 10012, 10013, 10014, 10015, 10016, 10044 }) do
	HandbookDef[i] = { ID = i, CharacterID = cid }
end

RandomNameDef = {
	[1] = { ID = 1, familyName = "Li", givenName = "Yun" },
	[2] = { ID = 2, familyName = "Wang", givenName = "Feng" },
	[3] = { ID = 3, familyName = "Zhang", givenName = "Xue" },
	[4] = { ID = 4, familyName = "Chen", givenName = "Lan" },
	[5] = { ID = 5, familyName = "Zhao", givenName = "Ming" },
}
