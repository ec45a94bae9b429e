package app.effects4;

public final class Destroy3MatchesEffect extends PrefixedGemRenderer {
    /**
     * The prefix picks region names; reset puts the same one back.
     */
    public Destroy3MatchesEffect() {
        super("destroy_3matches");
    }

    @Override
    public final void reset() {
        this.prefix = "destroy_3matches";
        super.reset();
    }
}
