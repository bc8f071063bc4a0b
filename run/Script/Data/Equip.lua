-- Equipment and accessory growth, accessory robbing success rates.
-- A level is valid while it is below the number of levels listed, so every level table starts at 0.

-- strengthen result thresholds out of 10000 (Crit5 < Crit4 < Crit3 < Crit2 < Normal)
EquipStrengthenDef = {}
for q = 1, 6 do
	EquipStrengthenDef[q] = { ID = q, Quality = q, Crit5 = 100, Crit4 = 300, Crit3 = 800, Crit2 = 2000, Normal = 10000 }
end

-- coin per strengthen of each slot; strengthen level is capped at 2 x role level (60)
EquipStrengthenCostDef = {}
do
	local id = 0
	for q = 1, 6 do
		for l = 0, 60 do
			id = id + 1
			local c = 100 * q + 20 * q * l
			EquipStrengthenCostDef[id] = { ID = id, Level = l, Quality = q, Weapon = c, Helmet = c, Belt = c, Armour = c }
		end
	end
end

-- refine exp per refine level 0..10
EquipRefineCostDef = {}
do
	local id = 0
	for q = 1, 6 do
		for l = 0, 10 do
			id = id + 1
			local e = 20 * q * (l + 1)
			EquipRefineCostDef[id] = { ID = id, level = l, Quality = q, Weapon = e, Helmet = e, Belt = e, Armour = e }
		end
	end
end

-- accessory strengthen exp per level, capped at the role level; rows start at level 1, where accessories
-- start (Constant.OUTFIT_STRENFTHEN_LEVEL_DEF), as a reduction gives back the exp of every listed level below
AccessoryStrengthCostDef = {}
do
	local id = 0
	for q = 2, 5 do
		for l = 1, 30 do
			id = id + 1
			AccessoryStrengthCostDef[id] = { ID = id, Level = l, Quality = q, Exp = 30 * q * (l + 1) }
		end
	end
end

-- accessory refine levels 0..5: coin, star stones and accessories of the same kind consumed
AccessoryRefineCostDef = {}
do
	local id = 0
	for q = 2, 5 do
		for l = 0, 5 do
			id = id + 1
			AccessoryRefineCostDef[id] = { ID = id, Level = l, Quality = q, Cost = 2000 * (l + 1), StoneCost = 2 + l,
				AccessoryCount = l < 2 and 0 or 1 }
		end
	end
end

-- chance (1/10000) to rob an accessory piece by accessory quality and level gap (target - robber)
RobSuccessDef = {}
do
	local id = 0
	for q = 3, 5 do
		for _, g in ipairs({ { -5, 9000, 10000 }, { 0, 5000, 8000 }, { 5, 2000, 5000 } }) do
			id = id + 1
			RobSuccessDef[id] = { ID = id, Quality = q, LevelGap = g[1], Player = g[2] - 500 * (q - 3), AI = g[3] - 500 * (q - 3) }
		end
	end
end
