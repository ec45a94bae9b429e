/*
 * Keeps an ordered chain of key/value entries behind an empty sentinel head, with tail starting at
 * head. toString renders the entries as name{key=value, ...}, expanding array values in full.
 */
package app.util2;

import java.util.Arrays;

public final class NamedList {

  public final ListNode head = new ListNode();
  public final String name;
  public ListNode tail = head;

  public NamedList(String name) {
    this.name = name;
  }

  public static class ListNode {

    public ListNode next;
    public String key;
    public Object value;
  }

  public static final class HeadNode extends ListNode {}

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder(32);
    sb.append(name);
    sb.append('{');
    // the head node itself holds no entry
    ListNode currentNode = head.next;
    String separator = "";
    while (currentNode != null) {
      Object value = currentNode.value;
      boolean mightBeForthcoming = currentNode instanceof HeadNode;
      sb.append(separator);
      // An entry without a key prints only its value.
      if (currentNode.key != null) {
        sb.append(currentNode.key);
        sb.append('=');
      }
      // format arrays using deepToString
      if (value != null && value.getClass().isArray()) {
        // Wrapping the value lets deepToString print nested arrays in full; the outer brackets are
        // then cut, so int[]{1, 2} becomes [[1, 2]] and is appended as [1, 2].
        String s = Arrays.deepToString(new Object[] {value});
        sb.append(s, 1, s.length() - 1);
      } else {
        sb.append(value);
      }
      currentNode = currentNode.next;
      separator = ", ";
    }
    return sb.append('}').toString();
  }
}
