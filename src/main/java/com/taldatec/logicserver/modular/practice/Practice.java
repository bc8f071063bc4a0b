/*
 * Wraps a PracticeBean as a BasePojo for saving; the no-argument constructor supplies a fresh
 * bean.
 */
package com.taldatec.logicserver.modular.practice;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.practice.PracticeBean;

public class Practice extends BasePojo<PracticeBean>{

	public Practice(){
		this(new PracticeBean());
	}
	
	public Practice(PracticeBean practiceBean){
		super(practiceBean);
	}
}
