-- Shops (normal, special refresh shops, gang shop) and card draws.
-- Money types are EDropType values: 1 Coin, 2 Diamond, 13 Popular, 17 XianGong, 19 Power, 22 Honor,
-- 25 ShenHun; the money id is -1.

-- normal shops. EShopType: 3 Arena, 4 XianGong, 5 QuashSoulTower, 6 Diamond, 7 Alliance, 9 WakeUp,
-- 11 Fashion. ETab: 6 Item, 31 Goods, 51 FashionCloth, 100 WakeUp. StepPrice -1 = fixed price,
-- otherwise a StepPriceDef group. VipDailyMax is an EVipType (0 None). EBuyCondition: 0 None,
-- 1 PvpTopRank, 2 TowerStar, 3 AllianceLevel, 4 RoleLevel.
NormalShopDef = {}
local function N(id, shopType, tab, goodsType, goodsId, goodsNum, moneyType, price, t)
	t = t or {}
	t.ID, t.ShopType, t.Tab, t.Descript, t.Description = id, shopType, tab, "Goods " .. id, "Goods " .. id
	t.GoodsOrder, t.GoodsType, t.GoodsID, t.GoodsNum = id, goodsType, goodsId, goodsNum
	t.MoneyType1, t.MoneyID1, t.Price1, t.StepPrice1 = moneyType, -1, price, t.StepPrice1 or -1
	t.StepPrice2, t.OpenControl = -1, t.OpenControl or 0
	t.DailyMax, t.VipDailyMax, t.Max = t.DailyMax or 0, t.VipDailyMax or 0, t.Max or 0
	t.BuyCondition, t.ConditionArgs = t.BuyCondition or 0, t.ConditionArgs or 0
	if t.BatchMode == nil then t.BatchMode = true end
	t.GoodsTag = ""
	NormalShopDef[id] = t
end
N(1, 6, 6, 6, 33020, 1, 2, 20)
N(2, 6, 6, 6, 33002, 5, 2, 50, { DailyMax = 5, VipDailyMax = 100 })
N(3, 6, 6, 19, -1, 60, 2, 0, { StepPrice1 = 4, DailyMax = 3, BatchMode = false })
N(4, 3, 31, 6, 33009, 10, 13, 100, { BuyCondition = 1, ConditionArgs = 500 })
N(5, 4, 31, 6, 33011, 1, 17, 200, { Max = 10 })
N(6, 5, 31, 6, 33005, 1, 1, 5000, { BuyCondition = 2, ConditionArgs = 3 })
N(7, 9, 100, 14, 18003, 1, 25, 50)
N(8, 11, 51, 23, 16002, 1, 2, 300, { Max = 1, BatchMode = false })
N(9, 7, 31, 6, 33014, 5, 22, 100, { BuyCondition = 3, ConditionArgs = 1 })

-- refreshing shops: ETab 100 WakeUp, 101 ShenJiang; durations in seconds
SpecialShopDef = {
	[1] = { ID = 1, Tab = 100, GoodsGroupID = 1, Description = "Awaken shop", OpenControl = 0, AutoFreshDuration = 7200,
		FreeFreshDuration = 3600, MaxFreeNum = 3, TokenPrice = 1, Price = 20, MaxFreshNum = 10 },
	[2] = { ID = 2, Tab = 101, GoodsGroupID = 2, Description = "General shop", OpenControl = 0, AutoFreshDuration = 7200,
		FreeFreshDuration = 3600, MaxFreeNum = 3, TokenPrice = 1, Price = 20, MaxFreshNum = 10 },
}

-- goods per group and slot Index 1..Constant.SHOP_GOODS_NUM; GoodsProbability weights out of 10000
SpecialGoodsDef = {}
do
	local id = 0
	local function goods(groupId, index, goodsType, goodsId, num, weight, moneyType, price)
		id = id + 1
		SpecialGoodsDef[id] = { ID = id, GroupID = groupId, Index = index, GoodsType = goodsType, GoodsID = goodsId,
			GoodsNum = num, GoodsProbability = weight, MoneyType = moneyType, MoneyID = -1, Price = price, GoodsTag = "" }
	end
	for index = 1, 6 do
		local a, b = 18001 + (index - 1) % 4, 18001 + index % 4
		goods(1, index, 14, a, 1, 6000, 25, 20)
		goods(1, index, 14, b, 2, 4000, 1, 3000)
		local c = ({ 10010, 10011, 10012, 10013, 10014, 10044 })[index]
		goods(2, index, 7, c, 5, 7000, 2, 50)
		if index == 6 then
			goods(2, index, 9, 1100, 1, 3000, 1, 2000)
		else
			goods(2, index, 7, c, 2, 3000, 1, 2000)
		end
		goods(3, index, 7, ({ 10012, 10013, 10014 })[(index - 1) % 3 + 1], 5, 10000, 2, 80)
	end
end

-- ShenJiang shop groups by role level band and refresh count (from 1); the ORINGE_1ST condition
-- (1) takes the school field of the player's top orange school, NORMAL (5) the shop default
SpecialGroupConditionDef = {
	[1] = { ID = 1, RoleLevelMin = 1, RoleLevelMax = 999, RefreshNum = 1, Condition = 1, Shushan = 3, Mojiao = 3, Yao = 3, Xian = 3 },
	[2] = { ID = 2, RoleLevelMin = 1, RoleLevelMax = 999, RefreshNum = 2, Condition = 5, Shushan = 0, Mojiao = 0, Yao = 0, Xian = 0 },
}

-- gang shop (ETab 102 TimeLimit): the best group the gang level allows
MagicShopDef = {
	[1] = { ID = 1, Tab = 102, GroupID = 10, ConsortiaLevel = 1, AutoFreshDuration = 86400 },
	[2] = { ID = 2, Tab = 102, GroupID = 11, ConsortiaLevel = 3, AutoFreshDuration = 86400 },
}
MagicGoodsDef = {
	[1] = { ID = 1, GroupID = 10, GoodsType = 6, GoodsID = 33014, GoodsNum = 2, GoodsProbability = 4000, MoneyType = 22, MoneyID = -1, Price = 50, ConsortiaMax = 10 },
	[2] = { ID = 2, GroupID = 10, GoodsType = 6, GoodsID = 33018, GoodsNum = 2, GoodsProbability = 3000, MoneyType = 22, MoneyID = -1, Price = 50, ConsortiaMax = 10 },
	[3] = { ID = 3, GroupID = 10, GoodsType = 7, GoodsID = 10012, GoodsNum = 5, GoodsProbability = 3000, MoneyType = 22, MoneyID = -1, Price = 100, ConsortiaMax = 5 },
	[4] = { ID = 4, GroupID = 11, GoodsType = 7, GoodsID = 10014, GoodsNum = 5, GoodsProbability = 5000, MoneyType = 22, MoneyID = -1, Price = 200, ConsortiaMax = 5 },
	[5] = { ID = 5, GroupID = 11, GoodsType = 9, GoodsID = 1095, GoodsNum = 1, GoodsProbability = 5000, MoneyType = 22, MoneyID = -1, Price = 100, ConsortiaMax = 5 },
}

-- card draws. ERaffleCardType 1 Normal (pays GoodsId items), 2 Elite and 3 School (pay SpecialGoodsId
-- items, else OnceCost / TenthCost diamonds). Group arrays: one entry, School one per school 1..4.
-- CD in seconds.
RaffleCardDef = {
	[1] = { ID = 1, Name = "Normal", Type = 1, Describe = "Normal draw", RewardDropGroupID = 1028, FreeTimes = 5, CD = 600,
		GuaranteedTime = 10, OnceCost = 1, TenthCost = 9, GoodsId = 33020, SpecialGoodsNum = 0, SpecialGoodsId = 0,
		GroupID = { 1020 }, FreeFirstGroup = { 1020 }, YunBaoFirstGroup = { 1020 }, GuaranteedGroup = { 1020 } },
	[2] = { ID = 2, Name = "Elite", Type = 2, Describe = "Elite draw", RewardDropGroupID = 1028, FreeTimes = 1, CD = 86400,
		GuaranteedTime = 10, OnceCost = 280, TenthCost = 2500, GoodsId = 0, SpecialGoodsNum = 1, SpecialGoodsId = 33021,
		GroupID = { 1021 }, FreeFirstGroup = { 1023 }, YunBaoFirstGroup = { 1023 }, GuaranteedGroup = { 1022 } },
	[3] = { ID = 3, Name = "School", Type = 3, Describe = "School draw", RewardDropGroupID = 1028, FreeTimes = 1, CD = 86400,
		GuaranteedTime = 10, OnceCost = 300, TenthCost = 2700, GoodsId = 0, SpecialGoodsNum = 1, SpecialGoodsId = 33022,
		GroupID = { 1024, 1025, 1026, 1027 }, FreeFirstGroup = { 1024, 1025, 1026, 1027 },
		YunBaoFirstGroup = { 1024, 1025, 1026, 1027 }, GuaranteedGroup = { 1022, 1022, 1022, 1022 } },
}
