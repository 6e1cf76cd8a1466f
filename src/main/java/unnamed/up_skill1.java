package unnamed;

// The skill-upgrade target level (1..3000) that SkillLevelCommand takes from the number dialog.
public final class up_skill1 {
    public static int targetLevel;
}
