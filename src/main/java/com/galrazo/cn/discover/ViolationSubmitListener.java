/*
 * Copies the four traffic-violation query fields into TrafficViolation and starts the query thread
 * once all four are filled.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ViolationSubmitListener implements View.OnClickListener
{
	final TrafficViolation violation;
	ViolationSubmitListener(TrafficViolation activity)
	{
		this.violation = activity;
	}
	@Override
	public void onClick(View arg0)
	{
		// The values are stored on the activity before validation, so they are kept even when a
		// field is empty.
		violation.lastCity = violation.cityInput.getText().toString();
		violation.lastPlate = violation.plateInput.getText().toString();
		violation.lastEngine = violation.engineInput.getText().toString();
		violation.lastVin = violation.vinInput.getText().toString();

		// The fields are checked in the order city, plate, engine, VIN. The first empty one puts a
		// prompt into resultView, and no query starts.
		if (violation.lastCity.length() == 0)
		{
			violation.resultView.setText("请输入车牌号");
		}
		else if (violation.lastPlate.length() == 0)
		{
			violation.resultView.setText("请输入发动机号");
		}
		else if (violation.lastEngine.length() == 0)
		{
			violation.resultView.setText("请输入车架号");
		}
		else if (violation.lastVin.length() == 0)
		{
			violation.resultView.setText("请输入城市名字");
		}
		else
		{
			violation.messageHandler = violation.new ViolationMessageHandler();
			violation.new ViolationQueryThread().start();
		}
	}

}
