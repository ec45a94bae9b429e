package app.contest2;

import app.util.JsonBuilder;

/**
 * Each contestant writes its own fields into a JsonBuilder.
 */
public interface ContestantInfo extends JsonBuilder.JsonFieldFiller
{
    public String getId();

    public String getName();

    public String getRegion();
}
