/*
 * Keeps an intrusive doubly linked list whose nodes carry their own next, previous and owner
 * links, so no wrapper objects are needed. add appends at the tail and stamps the owner, pop
 * detaches from the head, remove unlinks a node anywhere after checking its owner, and clear pops
 * every node and frees it to libGDX Pools.
 */
package app.pool;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pools;

import gem.GemEntry;

public final class NodeList<T extends PoolableNode> {
  public T head, tail;

  /** The number of elements in the list */
  public int size = 0;

  public void add(T entry) {
    final PoolableNode oldTail = this.tail;

    entry.next = null;
    entry.previous = oldTail;
    entry.owner = this;

    this.tail = entry;
    if (oldTail == null) {
      this.head = entry;
    } else {
      oldTail.next = entry;
    }
    ++this.size;
  }

  /** Removes all the elements in this list */
  public void clear() {
    while (head != null) {
      Pools.free(pop());
    }
    this.head = null;
    this.tail = null;
    this.size = 0;
  }

  /**
   * A node with no owner is ignored and one owned by another list throws; broken links throw when
   * head or tail does not match.
   */
  public void remove(GemEntry other) {
    // noinspection unchecked
    final NodeList<T> owner = (NodeList<T>) other.owner;
    if (owner == this) {
      final PoolableNode previous = other.previous;
      if (previous != null) {
        previous.next = other.next;
      } else {
        if (this.head == other) {
          this.head = (T) other.next;
        } else {
          throw new GdxRuntimeException(
              "previous is null but it's not the first element. Wrong structure of list");
        }
      }
      final PoolableNode next = other.next;
      if (next != null) {
        next.previous = previous;
      } else {
        if (this.tail == other) {
          this.tail = (T) previous;
        } else {
          throw new GdxRuntimeException(
              "next is null but it's not the last element. Wrong structure of list");
        }
      }

      other.owner = null;
      --this.size;
    } else if (owner != null) {
      throw new GdxRuntimeException(
          "cannot remove element that does not belong to this list");
    }
  }

  /**
   * Returns null on an empty list; otherwise the new head's previous link is cleared, or tail is
   * nulled if it was the last.
   */
  public T pop() {
    final T result = head;
    if (result != null) {
      head = (T) result.next;
      if (head != null) {
        head.previous = null;
      } else {
        tail = null;
      }
      result.owner = null;
      --size;
    }
    return result;
  }
}
