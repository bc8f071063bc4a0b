-- Server entry of the game data: defines the 80 data tables (globals named after TableDataLoader),
-- the objects ErrorCode, DefineVersion, Constant, then the battle functions. Returns nothing.
-- Files are loaded relative to this file's directory when the chunk name gives it, else relative to
-- the working directory (run/).
local src = debug and debug.getinfo and debug.getinfo(1, "S").source or ""
local dir = src:match("^@(.-)Server%.lua$") or "Script/"

for _, name in ipairs({ "Base", "Drop", "Card", "Equip", "Chapter", "Shop", "Social", "Task", "Object" }) do
	dofile(dir .. "Data/" .. name .. ".lua")
end

dofile(dir .. "BattleLogic.lua")
