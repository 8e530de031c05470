package me.andpay.ti.lnk.rpc;

/**
 * What to do after a failed call: step "0" retry, "1" return relObject, "2" throw relObject.
 */
public class NextStep {

	private String step;

	private Object relObject;

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public Object getRelObject() {
		return relObject;
	}

	public void setRelObject(Object relObject) {
		this.relObject = relObject;
	}
}
