package c.t.a;

/**
 * Stand-in for Room's SupportSQLiteStatement. Its one kind here is c.t.a.g.f_2, which the callers
 * cast to.
 */
public interface f_2 {
}
