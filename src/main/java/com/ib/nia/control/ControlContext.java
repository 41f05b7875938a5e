package com.ib.nia.control;

import com.ib.nia.service.CalendarService;

/**
 * The context that controls the model: the time it is computed for, and the calendar of that
 * time.
 */
public interface ControlContext extends CalendarService {

   /** The time the model is computed for, as written in the model image. */
   String getTimestamp();
}
