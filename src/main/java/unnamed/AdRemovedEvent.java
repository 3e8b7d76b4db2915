package unnamed;

/**
 * EventBus event posted (sticky) when the ads are bought off (removed = true) or come back
 * (removed = false).
 */
public class AdRemovedEvent {
    public final boolean removed;

    public AdRemovedEvent(boolean removed) {
        this.removed = removed;
    }
}
