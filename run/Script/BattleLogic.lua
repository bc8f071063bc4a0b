-- BattleLogic.lua: attribute calculation, battle score, camp/battle dumps and the battle simulation
-- that CalculateAboutBattle.java calls (loaded by Server.lua after the data tables).
-- Rates (crit, parry, damage enhance/reduction, heal, life drain) are in 1/10000; attribute fix
-- and bonus percents are whole percents.

-- index = AttributeType value; the first 21 are the CardPropData fields
local ATTR_NAMES = { "MaxHp", "Attack", "MaxMp", "PhyDefense", "MagDefense", "CritChance",
	"CritChanceReduction", "CritEnhance", "CritReduction", "ParryChance", "ParryChanceReduction",
	"ParryEnhance", "ParryReduction", "DamageEnhance", "DamageReduction", "DamageEnhance2",
	"DamageReduction2", "HealEnhance", "LifeDrain", "DefaultMp", "DefaultHp", "MPGainAlliesDie",
	"MPGainEnemiesDie", "MPGainAlliesAct", "MPGainEnemiesAct" }
local ATTR_COUNT = #ATTR_NAMES
local DICT_COUNT = 21
local MAX_HP, ATTACK, MAX_MP, PHY_DEF, MAG_DEF, DEFAULT_MP, DEFAULT_HP = 1, 2, 3, 4, 5, 20, 21
local MAIN_ATTRS = { MAX_HP, ATTACK, PHY_DEF, MAG_DEF }
local MAX_ROUND = 30

-- row of a data table (global table keyed by ID), nil when the table or row is missing
local function row(tableName, id)
	local t = _G[tableName]
	return t and t[id]
end

local function battleSize()
	return (Constant and Constant.CARD_BATTLE_SIZE) or 6
end

local function zeros()
	local t = {}
	for i = 1, ATTR_COUNT do t[i] = 0 end
	return t
end

local function addMain(t, v)
	for _, i in ipairs(MAIN_ATTRS) do t[i] = t[i] + v end
end

-- team-wide bonuses (artifacts, practice floor, equipped super weapons)
local function newTeam()
	return { flat = zeros(), pct = zeros(), Artifacts = {}, Weapons = {}, PracticeFloor = 0 }
end

-- a role: base values from CharacterDef (+ growth per level, +10% of the main stats per advanced level)
local function newRole(refId, pos, level, adv)
	local def = row("CharacterDef", refId) or {}
	local r = { RefId = refId, Pos = pos, Level = level, Adv = adv, base = zeros(), baseFix = zeros(),
		basePct = zeros(), flat = zeros(), pct = zeros(), Buffs = {}, Fashions = {}, Equips = {}, Extra = {},
		Magic = def.Category == 2 or def.Category == 5 }
	for i = 1, DICT_COUNT - 1 do r.base[i] = def[ATTR_NAMES[i]] or 0 end
	local grow = math.max(level - 1, 0)
	r.base[MAX_HP] = r.base[MAX_HP] + (def.GrowupMaxHP or 0) * grow
	r.base[ATTACK] = r.base[ATTACK] + (def.GrowupAttack or 0) * grow
	r.base[PHY_DEF] = r.base[PHY_DEF] + (def.GrowupPhysicsDefense or 0) * grow
	r.base[MAG_DEF] = r.base[MAG_DEF] + (def.GrowupMagicDefense or 0) * grow
	for _, i in ipairs(MAIN_ATTRS) do r.base[i] = r.base[i] * (1 + adv / 10) end
	return r
end

-- final attributes of a role (array by AttributeType value)
local function calcRole(r, team)
	local a = {}
	for i = 1, ATTR_COUNT do
		local v = (r.base[i] + r.baseFix[i]) * (1 + r.basePct[i] / 100) + r.flat[i] + team.flat[i]
		a[i] = math.floor(v * (1 + (r.pct[i] + team.pct[i]) / 100))
	end
	a[DEFAULT_HP] = r.hasDefaultHp and math.min(r.base[DEFAULT_HP], a[MAX_HP]) or a[MAX_HP]
	return a
end

local calc = { roles = {}, team = newTeam() }

function BeginCalcAttr()
	calc = { roles = {}, team = newTeam() }
end

function EndCalcAttr()
	calc = { roles = {}, team = newTeam() }
end

function BeginAddRole(refId, pos, level, adv)
	calc.cur = newRole(refId, pos, level, adv)
	calc.roles[pos] = calc.cur
end

function EndAddRole()
	calc.cur = nil
end

function SetFoster(attack, hp, phyDefense, magDefense)
	local f = calc.cur.flat
	f[ATTACK], f[MAX_HP] = f[ATTACK] + attack, f[MAX_HP] + hp
	f[PHY_DEF], f[MAG_DEF] = f[PHY_DEF] + phyDefense, f[MAG_DEF] + magDefense
	calc.cur.Foster = { attack, hp, phyDefense, magDefense }
end

-- EquipDef stats + Growup per strengthen level above 1, +5% per refine level
function AddEquip(refId, strengthenLevel, refineLevel)
	local r, def = calc.cur, row("EquipDef", refId) or {}
	local grow, mul = math.max(strengthenLevel - 1, 0), 1 + refineLevel / 20
	r.flat[MAX_HP] = r.flat[MAX_HP] + ((def.MaxHp or 0) + (def.GrowupMaxHP or 0) * grow) * mul
	r.flat[ATTACK] = r.flat[ATTACK] + ((def.Attack or 0) + (def.GrowupAttack or 0) * grow) * mul
	r.flat[PHY_DEF] = r.flat[PHY_DEF] + ((def.PhyDefense or 0) + (def.GrowupPhysicsDefense or 0) * grow) * mul
	r.flat[MAG_DEF] = r.flat[MAG_DEF] + ((def.MagDefense or 0) + (def.GrowupMagicDefense or 0) * grow) * mul
	r.flat[MAX_MP] = r.flat[MAX_MP] + (def.MaxMp or 0) * mul
	r.Equips[#r.Equips + 1] = { refId, strengthenLevel, refineLevel }
end

function AddAttributeRefix(attrType, addNum, addPercent, isBase)
	local r = calc.cur
	if not r.base[attrType] then return end
	if isBase then
		r.baseFix[attrType] = r.baseFix[attrType] + addNum
		r.basePct[attrType] = r.basePct[attrType] + addPercent
	else
		r.flat[attrType] = r.flat[attrType] + addNum
		r.pct[attrType] = r.pct[attrType] + addPercent
	end
end

-- replaces the table base value (robots' PropDef values, the hp carried between battles)
function SetAttrBaseValue(attrType, value)
	if not calc.cur.base[attrType] then return end
	calc.cur.base[attrType] = value
	if attrType == DEFAULT_HP then calc.cur.hasDefaultHp = true end
end

-- +2% of the main stats per destiny level
function SetDestinyLv(level)
	calc.cur.Destiny = level
	addMain(calc.cur.pct, 2 * level)
end

function SetOccupation(occupation)
	calc.cur.Occupation = occupation
end

-- the main card's super weapon: Attack +(2 x quality + strengthen level)%
function SetWeapon(refId, strengthenLevel)
	local def = row("SuperWeaponDef", refId) or {}
	calc.cur.Weapon = { refId, strengthenLevel }
	calc.cur.pct[ATTACK] = calc.cur.pct[ATTACK] + 2 * (def.Quality or 0) + strengthenLevel
end

local function addFashionAttr(r, attr, num)
	if attr and num and r.flat[attr] then r.flat[attr] = r.flat[attr] + num end
end

-- every owned fashion gives its Attr1, the equipped one also its Attr2
function AddFashion(refId)
	local def = row("FashionDef", refId) or {}
	addFashionAttr(calc.cur, def.Attr1, def.Attr1Num)
	calc.cur.Fashions[#calc.cur.Fashions + 1] = refId
end

function SetEquipFashionID(refId)
	local def = row("FashionDef", refId) or {}
	addFashionAttr(calc.cur, def.Attr2, def.Attr2Num)
	calc.cur.FashionId = refId
end

function SetExtraData(key, value)
	calc.cur.Extra[key] = value
end

-- main stats +5% per wake-up level, +1% per state level and per worn wake-up equip
function SetWakeUpInfo(level, stateLevel, e1, e2, e3, e4)
	local worn = 0
	for _, e in ipairs({ e1 or 0, e2 or 0, e3 or 0, e4 or 0 }) do
		if e ~= 0 then worn = worn + 1 end
	end
	calc.cur.WakeUp = { level, stateLevel, e1 or 0, e2 or 0, e3 or 0, e4 or 0 }
	addMain(calc.cur.pct, 5 * level + stateLevel + worn)
end

function AddBuff(buffId)
	calc.cur.Buffs[#calc.cur.Buffs + 1] = buffId
end

-- an artifact (a CharacterDef entity) adds its main stats to every role:
-- stat + Growup per strengthen level above 1, +5% per refine level
function BeginAddArtifact(refId, pos, strengthenLevel, refineLevel)
	local def, t = row("CharacterDef", refId) or {}, calc.team
	local grow, mul = math.max(strengthenLevel - 1, 0), 1 + refineLevel / 20
	t.flat[MAX_HP] = t.flat[MAX_HP] + ((def.MaxHp or 0) + (def.GrowupMaxHP or 0) * grow) * mul
	t.flat[ATTACK] = t.flat[ATTACK] + ((def.Attack or 0) + (def.GrowupAttack or 0) * grow) * mul
	t.flat[PHY_DEF] = t.flat[PHY_DEF] + ((def.PhyDefense or 0) + (def.GrowupPhysicsDefense or 0) * grow) * mul
	t.flat[MAG_DEF] = t.flat[MAG_DEF] + ((def.MagDefense or 0) + (def.GrowupMagicDefense or 0) * grow) * mul
	t.Artifacts[#t.Artifacts + 1] = { refId, pos, strengthenLevel, refineLevel }
end

function EndAddArtifact()
end

-- +1% of the main stats per practice floor, for the whole team
function SetPracticeFloor(floor)
	addMain(calc.team.pct, floor - calc.team.PracticeFloor)
	calc.team.PracticeFloor = floor
end

-- every equipped super weapon: MaxHp and Attack +quality% for the whole team
function AddWeapon(refId)
	local q = (row("SuperWeaponDef", refId) or {}).Quality or 0
	calc.team.pct[MAX_HP] = calc.team.pct[MAX_HP] + q
	calc.team.pct[ATTACK] = calc.team.pct[ATTACK] + q
	calc.team.Weapons[#calc.team.Weapons + 1] = refId
end

function CalcAttrs(pos)
	local r = calc.roles[pos]
	return r and calcRole(r, calc.team) or zeros()
end

function WrapAttrsToDict(attrs)
	local dict = {}
	for i = 1, DICT_COUNT do dict[ATTR_NAMES[i]] = attrs[i] or 0 end
	return dict
end

local function score(a)
	local rates = 0
	for i = 6, 19 do rates = rates + a[i] end
	return a[ATTACK] + a[MAX_HP] / 10 + (a[PHY_DEF] + a[MAG_DEF]) / 2 + a[MAX_MP] / 10 + rates / 20
end

function CalcBattleScore(pos)
	local r = calc.roles[pos]
	return r and math.floor(score(calcRole(r, calc.team))) or 0
end

-- plain serialisation of tables of numbers, strings and booleans as a Lua constructor
local function ser(v)
	local t = type(v)
	if t == "string" then return string.format("%q", v) end
	if t ~= "table" then return tostring(v) end
	local out, n = {}, #v
	for i = 1, n do out[i] = ser(v[i]) end
	local keyed = {}
	for k, x in pairs(v) do
		if type(k) ~= "number" or k < 1 or k > n or k % 1 ~= 0 then
			keyed[#keyed + 1] = "[" .. ser(k) .. "]=" .. ser(x)
		end
	end
	table.sort(keyed)
	for _, s in ipairs(keyed) do out[#out + 1] = s end
	return "{" .. table.concat(out, ",") .. "}"
end

-- reads back what ser wrote; the chunk runs with an empty environment
local function parse(s)
	if type(s) ~= "string" or s == "" then return nil end
	local f = load("return " .. s, "data", "t", {})
	if not f then return nil end
	local ok, v = pcall(f)
	return ok and type(v) == "table" and v or nil
end

local function dumpRole(r, team)
	local a = calcRole(r, team)
	local attrs = {}
	for i = 1, DICT_COUNT do attrs[i] = a[i] end
	return { Pos = r.Pos, RefId = r.RefId, Level = r.Level, Adv = r.Adv, Magic = r.Magic, Attrs = attrs,
		Score = math.floor(score(a)), Name = r.Extra.Name, Occupation = r.Occupation, Destiny = r.Destiny,
		Foster = r.Foster, Equips = r.Equips, Buffs = r.Buffs, Fashions = r.Fashions, FashionId = r.FashionId,
		Weapon = r.Weapon, WakeUp = r.WakeUp }
end

local function dumpCamp(roles, team)
	local camp = { Roles = {}, Artifacts = team.Artifacts, Weapons = team.Weapons, PracticeFloor = team.PracticeFloor }
	local positions = {}
	for pos in pairs(roles) do positions[#positions + 1] = pos end
	table.sort(positions)
	for _, pos in ipairs(positions) do
		local d = dumpRole(roles[pos], team)
		camp.Roles[#camp.Roles + 1] = d
		camp.Name = camp.Name or d.Name
	end
	return camp
end

function DumpCampData()
	return ser(dumpCamp(calc.roles, calc.team))
end

-- the monsters of a battle without a red player: BattleDef.RedSide1 = { refId, pos, refId, pos, ... }
local function monsterCamp(battleId)
	local side = (row("BattleDef", battleId) or {}).RedSide1 or {}
	local roles = {}
	for i = 1, math.floor(#side / 2) do
		roles[side[2 * i]] = newRole(side[2 * i - 1], side[2 * i], 1, 0)
	end
	return dumpCamp(roles, newTeam())
end

function DumpBattle(battleId, seed, blueStr, redStr, operation)
	local battle = { BattleId = battleId, Seed = seed, Blue = parse(blueStr) or { Roles = {} },
		Red = (redStr and parse(redStr)) or monsterCamp(battleId), Operation = operation }
	return ser(battle)
end

-- Park-Miller generator: exact in doubles, so every run with the same seed gives the same battle
local function newRandom(seed)
	local rnd = { state = math.floor(seed) % 2147483647 }
	if rnd.state == 0 then rnd.state = 1 end
	rnd.begin = rnd.state
	function rnd.next()
		rnd.state = rnd.state * 16807 % 2147483647
		return rnd.state / 2147483647
	end
	return rnd
end

local function units(camp, size)
	local list = {}
	for _, d in ipairs((camp and camp.Roles) or {}) do
		if d.Pos >= 1 and d.Pos <= size then
			local a = d.Attrs
			list[d.Pos] = { a = a, hp = math.max(math.min(a[DEFAULT_HP], a[MAX_HP]), 0), mp = a[DEFAULT_MP], Magic = d.Magic }
		end
	end
	return list
end

local function front(list, size)
	for pos = 1, size do
		if list[pos] and list[pos].hp > 0 then return list[pos] end
	end
end

local function hit(u, t, rnd)
	local a, d = u.a, t.a
	local atk, def = math.max(a[ATTACK], 1), math.max(u.Magic and d[MAG_DEF] or d[PHY_DEF], 0)
	local dmg = atk * atk / (atk + def)
	local critRoll, parryRoll, spread = rnd.next(), rnd.next(), rnd.next()
	if critRoll < (a[6] - d[7]) / 10000 then dmg = dmg * (1.5 + (a[8] - d[9]) / 10000) end
	if parryRoll < (d[10] - a[11]) / 10000 then dmg = dmg * math.max(0.1, 0.5 - (d[12] - a[13]) / 10000) end
	dmg = dmg * math.max(0.1, 1 + (a[14] - d[15]) / 10000) * math.max(0.1, 1 + (a[16] - d[17]) / 10000)
	-- rage: a full MaxMp bar makes the next attack a skill for double damage
	if a[MAX_MP] > 0 and u.mp >= a[MAX_MP] then
		dmg, u.mp = dmg * 2, 0
	else
		u.mp = u.mp + 25
	end
	t.mp = t.mp + 10
	dmg = math.min(math.max(1, math.floor(dmg * (0.95 + spread / 10))), t.hp)
	t.hp = t.hp - dmg
	local heal = math.floor(dmg * a[19] / 10000 * (1 + a[18] / 10000))
	u.hp = math.min(u.hp + math.max(heal, 0), a[MAX_HP])
	return dmg
end

function SimulateBattleEx(battleStr)
	local b = parse(battleStr) or {}
	local size, rnd = battleSize(), newRandom(b.Seed or 0)
	local sides = { units(b.Blue, size), units(b.Red, size) }
	local damage, maxDamage = { 0, 0 }, { 0, 0 }
	local startAlive = 0
	for pos = 1, size do
		if sides[1][pos] and sides[1][pos].hp > 0 then startAlive = startAlive + 1 end
	end
	local round = 0
	while round < MAX_ROUND and front(sides[1], size) and front(sides[2], size) do
		round = round + 1
		for pos = 1, size do
			for s = 1, 2 do
				local u, t = sides[s][pos], front(sides[3 - s], size)
				if u and u.hp > 0 and t then
					local dmg = hit(u, t, rnd)
					damage[s] = damage[s] + dmg
					maxDamage[s] = math.max(maxDamage[s], dmg)
				end
			end
		end
	end
	local hpResult = { {}, {} }
	for s = 1, 2 do
		for pos = 1, size do hpResult[s][pos] = sides[s][pos] and sides[s][pos].hp or 0 end
	end
	local star = 0
	if front(sides[1], size) and not front(sides[2], size) then
		local alive = 0
		for pos = 1, size do
			if hpResult[1][pos] > 0 then alive = alive + 1 end
		end
		local dead = startAlive - alive
		star = dead == 0 and 3 or (dead == 1 and 2 or 1)
	end
	return { Star = star, Round = round, BlueDamage = damage[1], RedDamage = damage[2],
		BlueMaxDamage = maxDamage[1], RedMaxDamage = maxDamage[2], BlueHPResult = hpResult[1],
		RedHPResult = hpResult[2], SeedBegain = rnd.begin, SeedEnd = rnd.state }
end
