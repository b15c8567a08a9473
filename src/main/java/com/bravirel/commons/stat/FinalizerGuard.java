/*
 * On garbage collection, calls onClose on the owner's event table and ignores any error it throws.
 */
package com.bravirel.commons.stat;

class FinalizerGuard {
	
	final StatManager owner;

	FinalizerGuard(StatManager owner) {
		this.owner = owner;
	}

	protected void finalize() throws Throwable {
		if (this.owner.eventStore != null) {
			try {
				this.owner.eventStore.onClose();
			} catch (Throwable e1) {
				;
			}
		}

		super.finalize();
	}

}
