package app.pool;

import com.badlogic.gdx.utils.Pool;

/**
 * Base for pooled nodes of an intrusive list; reset clears links and owner together.
 */
public abstract class PoolableNode implements Pool.Poolable {

  /** next entry in the embedding list */
  public PoolableNode next;

  /** previous entry in the embedding list */
  public PoolableNode previous;

  /** the list that this Entry is currently embedded into */
  public NodeList<? extends PoolableNode> owner;

  public PoolableNode() {}

  @Override
  public void reset() {
    next = null;
    previous = null;
    owner = null;
  }
}
