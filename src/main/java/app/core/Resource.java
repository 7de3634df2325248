/*
 * Immutable result holder that pairs a ResourceStatus with optional data or a Throwable. Instances
 * come from the Companion factories: success sets only data, error sets only the Throwable, and
 * loading sets neither.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Resource {
    public static final Companion Companion = new Companion(null);
    private final ResourceStatus status;
    private final Object data;
    private final Throwable error;

    /**
     * This public constructor only forwards to the private one and ignores the
     * DefaultConstructorMarker; the Companion passes null for it.
     */
    public Resource(ResourceStatus status, Object data, Throwable error, DefaultConstructorMarker marker) {
        this(status, data, error);
    }

    private Resource(ResourceStatus status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public final Object getData() {
        return data;
    }

    public final Throwable getError() {
        return error;
    }

    public final ResourceStatus getStatus() {
        return status;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static Resource success$default(Companion companion, Object data, int mask, Object marker) {
            // Bit 1 of mask means data was omitted, so mask 1 gives success(null) and mask 0 keeps
            // the supplied data.
            if ((mask & 1) != 0) {
                data = null;
            }
            return companion.success(data);
        }

        public final Resource error(Throwable error) {
            return new Resource(ResourceStatus.ERROR, null, error, null);
        }

        public final Resource loading() {
            return new Resource(ResourceStatus.LOADING, null, null, null);
        }

        public final Resource success(Object data) {
            return new Resource(ResourceStatus.SUCCESS, data, null, null);
        }
    }
}
