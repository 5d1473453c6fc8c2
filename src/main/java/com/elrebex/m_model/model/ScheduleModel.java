package com.elrebex.m_model.model;

/**
 * A schedule entry offered by the plugin panel.
 */
public class ScheduleModel
{
}
