/*
 * Walks a QTVector by index, making a fresh element with makeElement for each call and filling it
 * via getElement. A null element or a failed copy yields null, but the index still advances.
 */
package quicktime.util;

import java.util.Enumeration;


class QTVectorEnumerator implements Enumeration {
	private int index = 0;
	private QTVector mVector;

	QTVectorEnumerator(QTVector v) {
		mVector = v;
	}

	public boolean hasMoreElements() {
		return index < mVector.size();
	}

	public Object nextElement() {
		QTPointerRef element = null;
		int i = index++;

		if ((element = mVector.makeElement()) != null)
			try {
				mVector.getElement(element, i);
			} catch (Throwable e) {
				element = null;
			}
		return element;
	}
}
