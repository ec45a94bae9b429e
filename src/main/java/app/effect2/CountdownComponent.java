/*
 * Component with an elapsed count starting at 0 and a target starting at -1.
 */
package app.effect2;

public final class CountdownComponent extends Component {

    public int elapsed = 0;
    public int target = -1;
}
