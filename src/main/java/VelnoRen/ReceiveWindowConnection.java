/*
 * Connection-level receive window: it starts at the initial size, grows only through
 * `updateReceiveWindow` up to `maxWindow`, and after a loss asks the owner for a window update
 * when the base class says one is due.
 */
package VelnoRen;

class ReceiveWindowConnection extends FlowControlWindow
{
    public ReceiveWindowConnection(final FlowChannel originChannel, final long initialWindow, final long maxWindow) {
        super(originChannel);
        this.initialWindow = initialWindow;
        this.receiveWindow = initialWindow;
        this.maxWindow = maxWindow;
    }
    
    @Override
    public void onLoss(final long lostSize) {
        super.onLoss(lostSize);
        if (this.shouldUpdateWindow()) {
            this.log("On should update receive window");
            this.owner.updateWindow(false, -1L);
        }
    }
    
    @Override
    public long estimateBdp() {
        final long wndBeforeTimeout = this.receiveWindow;
        final long priorBDP = super.estimateBdp();
        if (wndBeforeTimeout < this.receiveWindow) {}
        return priorBDP;
    }
    
    public void updateReceiveWindow(final long newWnd) {
        // Smaller or equal values are ignored; with window 100 and max 500, a value of 800 sets
        // 500 and records the current time.
        if (newWnd > this.receiveWindow) {
            this.receiveWindow = Math.min(newWnd, this.maxWindow);
            this.markUpdated(System.currentTimeMillis());
        }
    }
    
    @Override
    public String toString() {
        return "Connection " + super.toString();
    }
}
