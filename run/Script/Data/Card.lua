-- Card growth: advance, foster, wake-up, destiny, practice; fashion / super weapon / artifact growth.

-- combinations of (Quality, Category) that can be developed: Purple..Red heroes, the main role
local DEV = {}
for q = 4, 6 do
	for c = 1, 4 do DEV[#DEV + 1] = { q, c } end
end
DEV[#DEV + 1] = { 7, 5 }
DEV[#DEV + 1] = { 7, 6 }

-- advance from AdvancedLevel (the card's current level, as Card looks it up) 0..4 to the next: needs
-- card level, pills, coin and same cards
AdvancedCostDef = {}
do
	local id = 0
	for _, qc in ipairs(DEV) do
		for adv = 1, 5 do
			id = id + 1
			AdvancedCostDef[id] = { ID = id, AdvancedLevel = adv - 1, Quality = qc[1], Category = qc[2],
				NeedLevel = 2 * adv - 1, Medicine = 5 * adv, Coin = 1000 * adv, Card = qc[1] == 7 and 0 or 1 }
		end
	end
end

-- foster modes per (Category, Quality): ModelId 1 pays coin, ModelId 2 pays diamonds; rows 1 and 2
-- are ModelId 1 and 2 (the client sends the model id, which is also read as a row id)
FosterDef = {}
do
	local id = 0
	for _, qc in ipairs(DEV) do
		for model = 1, 2 do
			id = id + 1
			FosterDef[id] = { ID = id, ModelId = model, Quality = qc[1], Category = qc[2],
				AddChance = model == 1 and 5000 or 7000, InvariantChance = 2000, ReduceChance = model == 1 and 3000 or 1000,
				MaxHPRange = 50 * model, AttackRange = 10 * model, PhyDefenseRange = 5 * model, MagDefenseRange = 5 * model,
				CostFostBolus = model == 1 and 1 or 2, CostCoin = model == 1 and 1000 or 0, CostDiamond = model == 1 and 0 or 10 }
		end
	end
end

-- foster caps per card level 1..30 and (Category, Quality)
LevelFosterDef = {}
do
	local id = 0
	for l = 1, 30 do
		for _, qc in ipairs(DEV) do
			id = id + 1
			local m = qc[1] == 7 and 4 or qc[1] - 3
			LevelFosterDef[id] = { ID = id, Level = l, Quality = qc[1], Category = qc[2],
				FosterMaxHP = 50 * l * m, FosterAttack = 10 * l * m, FosterPhyDefense = 5 * l * m, FosterMagDefense = 5 * l * m }
		end
	end
end

-- wake-up: levels 0..2, stages 0..3. Cost group 1 (heroes) also eats a duplicate card at the last
-- stage, group 2 (main role) never does. PCostID is the wake-up pill item.
WakeUpCostDef = {}
do
	local id = 0
	for g = 1, 2 do
		for l = 0, 2 do
			for s = 0, 3 do
				id = id + 1
				WakeUpCostDef[id] = { ID = id, GroupID = g, WakeUpLevel = l, WakeUpStateLevel = s,
					Gold = 1000 * (l + 1), PCostID = 33008, Partner = 2 + l, Card = (g == 1 and s == 3) and 1 or 0 }
			end
		end
	end
end

-- wake-up equipment; 18005/18006 are composed from the base ones
WakeUpEquipDef = {
	[18001] = { ID = 18001, Name = "Talisman", Quality = 3, Combines = {}, Counts = {}, Price = 10 },
	[18002] = { ID = 18002, Name = "Bracer", Quality = 3, Combines = {}, Counts = {}, Price = 10 },
	[18003] = { ID = 18003, Name = "Sash", Quality = 4, Combines = {}, Counts = {}, Price = 20 },
	[18004] = { ID = 18004, Name = "Charm", Quality = 4, Combines = {}, Counts = {}, Price = 20 },
	[18005] = { ID = 18005, Name = "Great Talisman", Quality = 5, Combines = { 18001, 18002 }, Counts = { 2, 2 }, Price = 50 },
	[18006] = { ID = 18006, Name = "Great Charm", Quality = 5, Combines = { 18003, 18004 }, Counts = { 2, 2 }, Price = 100 },
}

-- card level needed before reaching each wake-up level
WakeUpLevelDef = {
	[1] = { ID = 1, WakeUpLevel = 0, Level = 1 },
	[2] = { ID = 2, WakeUpLevel = 1, Level = 10 },
	[3] = { ID = 3, WakeUpLevel = 2, Level = 20 },
}

-- equipment to wear at each (level, stage); ids are consecutive in stage order from (0, 0)
WakeUpEquipGroupDef = {}
do
	local id = 0
	local sets = { { 18001, 18002 }, { 18003, 18004 }, { 18001, 18003 }, { 18002, 18004 } }
	for l = 0, 2 do
		for s = 0, 3 do
			id = id + 1
			local equip = l == 2 and { 18005, 18006 } or sets[s + 1]
			WakeUpEquipGroupDef[id] = { ID = id, GroupID = 1, WakeUpLevel = l, WakeUpStateLevel = s, Equip = equip }
		end
	end
end

-- destiny: the row id is the current level; MaxCost exp to the next level, MinCost stones a try
DestinyDef = {}
for l = 0, 10 do
	DestinyDef[l] = { ID = l, MaxCost = 20 + 10 * l, MinCost = 5 }
end

-- destiny break-through chance (1/10000) by current level and exp percent (ascending from 0)
DestinyLevelupDef = {}
do
	local id = 0
	for l = 0, 9 do
		for _, p in ipairs({ { 0, 1000 }, { 50, 3000 }, { 90, 6000 } }) do
			id = id + 1
			DestinyLevelupDef[id] = { ID = id, CurLevel = l, Percent = p[1], LevelUp = p[2] }
		end
	end
end

-- practice floors 1..10: mirrors per floor, card pieces of a chosen card, main card upgrade at 5
PracticeDef = {}
for f = 1, 10 do
	PracticeDef[f] = { ID = f, State = 4, Floor = f, Cost = f, DropType = 7, Paramter = 5,
		RewardCardPieces = { 10010, 10011, 10012 }, ManCardRefId = f == 5 and 10002 or 0,
		WomanCardRefId = f == 5 and 10094 or 0 }
end

-- fashion strengthen levels 0..20 by quality
FashionStrengthenDef = {}
do
	local id = 0
	for q = 3, 5 do
		for l = 0, 20 do
			id = id + 1
			FashionStrengthenDef[id] = { ID = id, Level = l, Quality = q, CostCoin = 500 * (l + 1),
				CostFashionElite = 1 + math.floor(l / 5), Attack = 5 * l * q, PhysDefense = 3 * l * q,
				MagicDefense = 3 * l * q, Health = 30 * l * q }
		end
	end
end

-- super weapon strengthen levels 0..20 by quality
SuperWeaponStrengthenDef = {}
do
	local id = 0
	for q = 3, 5 do
		for l = 0, 20 do
			id = id + 1
			SuperWeaponStrengthenDef[id] = { ID = id, Level = l, Quality = q, CostCoin = 800 * (l + 1),
				CostStuff = 1 + math.floor(l / 4) }
		end
	end
end

-- artifact strengthen levels 1..30 and refine levels 0..10 by quality
ArtifactUpgradeDef = {}
ArtifactRefineDef = {}
do
	local id = 0
	for q = 4, 6 do
		for l = 1, 30 do
			id = id + 1
			ArtifactUpgradeDef[id] = { ID = id, Quality = q, Level = l, CostStuff = 1 + math.floor(l / 5), CostCoin = 300 * l }
		end
	end
	id = 0
	for q = 4, 6 do
		for l = 0, 10 do
			id = id + 1
			ArtifactRefineDef[id] = { ID = id, Quality = q, Level = l, CostStuff = 2 + l, CostCoin = 1000 * (l + 1) }
		end
	end
end
