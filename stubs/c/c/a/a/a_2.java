package c.c.a.a;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.arch.core's ArchTaskExecutor: {@code d} is its IO thread pool, handed on to
 * the real class.
 */
public final class a_2 {
    public static final Executor d = ArchTaskExecutor.getIOThreadExecutor();
}
