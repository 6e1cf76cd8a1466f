package unnamed;

// The skill-upgrade target level (1..3000) that SkillLevelCommand takes from the number dialog; the forge
// loop of the same menu (ScanThread) stops when the item's grade, which each forge answer (21) raises,
// reaches it.
public final class up_skill1 {
    public static int targetLevel;
}
