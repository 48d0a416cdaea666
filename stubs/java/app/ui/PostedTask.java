package app.ui;

import androidx.core.util.Consumer;

/**
 * Stand-in for the runnable androidx core's request executor posts back to the caller's thread:
 * hands the result to the consumer.
 */
public final class PostedTask implements Runnable {
    public final Consumer<Object> consumer;
    public final int kind;
    public final Object result;

    public PostedTask(Consumer<Object> consumer, int kind, Object result) {
        this.consumer = consumer;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        consumer.accept(result);
    }
}
