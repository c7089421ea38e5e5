package c.r;

/**
 * Stand-in for Room's EntityInsertionAdapter: inserts entities with the statement of createQuery(),
 * each bound by bind().
 */
public abstract class b_2<T> extends m {

    public b_2(h database) {
        super(database);
    }

    public abstract void bind(c.t.a.f_2 statement, T entity);

    public final void insert(Iterable<? extends T> entities) {
        c.t.a.f_2 statement = acquire();
        try {
            for (T entity : entities) {
                bind(statement, entity);
                ((c.t.a.g.f_2) statement).executeInsert();
            }
        } finally {
            release(statement);
        }
    }
}
