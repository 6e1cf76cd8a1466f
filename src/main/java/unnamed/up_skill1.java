package unnamed;

// The skill-upgrade target level (1..3000) that SkillLevelCommand takes from the number dialog; the upgrade
// loop (PreloadThread) takes the gear whose level is under it (rounded down to fives).
public final class up_skill1 {
    public static int targetLevel;
}
