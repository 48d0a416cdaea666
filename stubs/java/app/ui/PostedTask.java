package app.ui;

/**
 * Stand-in for the runnable androidx core's request executor posts back to the caller's thread:
 * hands the result to the consumer.
 */
public final class PostedTask implements Runnable {
    public final ResultConsumer consumer;
    public final int kind;
    public final Object result;

    public PostedTask(ResultConsumer consumer, int kind, Object result) {
        this.consumer = consumer;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        consumer.accept(result);
    }
}
