/*
 * Plain holder of four untyped references, all null until callers assign them.
 */
package bindings;

public final class ListenerHost {
   public Object handler;
   public Object listener;
   public Object owner;
   public Object context;
}
