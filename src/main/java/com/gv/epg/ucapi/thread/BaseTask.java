package com.gv.epg.ucapi.thread;

import com.gv.core.datastructure.Dto;

/**
 * Base of the UC-API tasks; each method is handed the API's reply in "msg".
 */
public abstract class BaseTask {
	public abstract void save(Dto dto);

	public abstract void update(Dto dto);

	public abstract void delete(Dto dto);
}
