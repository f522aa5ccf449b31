// Stand-in for the vendor user centre (org.selvevel.usercenter.LoginSubjectImpl): the observers of sign-in results.
package org.selvevel.usercenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginSubjectImpl {

	private static final LoginSubjectImpl instance = new LoginSubjectImpl();

	private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

	private LoginSubjectImpl() {
	}

	public static LoginSubjectImpl getInstance() {
		return instance;
	}

	public void rigisterObserver(Observer observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	void notifyObservers(int resultCode) {
		for (Observer observer : observers) {
			observer.update(resultCode);
		}
	}
}
