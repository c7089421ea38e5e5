package c.r;

/**
 * Stand-in for Room's SharedSQLiteStatement: acquire compiles createQuery() on the open database,
 * release closes the statement (no sharing here).
 */
public abstract class m {
    final h database;

    public m(h database) {
        this.database = database;
    }

    public abstract String createQuery();

    public c.t.a.f_2 acquire() {
        database.assertNotMainThread();
        return new c.t.a.g.f_2(database.frameworkDb().compileStatement(createQuery()));
    }

    public void release(c.t.a.f_2 statement) {
        ((c.t.a.g.e_2) statement).b.close();
    }
}
